/*
 * Switches the panel to the GIF tab. Coming from IMG or WORD, the old tab loses its highlight and
 * self-defined emoji are fetched. Tapping GIF while it is already current fetches nothing and only
 * reasserts the selection.
 */
package app.emoji;

import android.view.View;

class GifTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    GifTabClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        switch(this.panel.currentTab) {
            case IMG: {
                this.panel.imgTab.setSelected(false);
                this.panel.fetchSelfDefined();
                break;
            }
            case WORD: {
                this.panel.wordTab.setSelected(false);
                this.panel.fetchSelfDefined();
                break;
            }
        }

        this.panel.gifTab.setSelected(true);
        this.panel.currentTab = EmojiPanel.TabType.GIF;
    }
}
