/*
 * Switches the panel to the WORD tab. Coming from IMG or GIF, the old tab is unhighlighted and
 * word folders are loaded. A tap while WORD is already current loads nothing and only keeps it
 * selected.
 */
package app.emoji;

import android.view.View;

class WordTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    WordTabClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        switch(this.panel.currentTab) {
            case IMG: {
                this.panel.imgTab.setSelected(false);
                this.panel.loadWordFolders();
                break;
            }
            case GIF: {
                this.panel.gifTab.setSelected(false);
                this.panel.loadWordFolders();
                break;
            }
        }

        this.panel.wordTab.setSelected(true);
        this.panel.currentTab = EmojiPanel.TabType.WORD;
    }
}
