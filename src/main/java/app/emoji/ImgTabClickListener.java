/*
 * Switches the panel to the IMG tab. Coming from WORD or GIF, the old tab is unhighlighted and
 * image folders are loaded. Tapping IMG while it is already current loads nothing and just keeps
 * it selected.
 */
package app.emoji;

import android.view.View;

class ImgTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    ImgTabClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        switch(this.panel.currentTab) {
            case WORD: {
                this.panel.wordTab.setSelected(false);
                this.panel.loadImgFolders();
                break;
            }
            case GIF: {
                this.panel.gifTab.setSelected(false);
                this.panel.loadImgFolders();
                break;
            }
        }

        this.panel.imgTab.setSelected(true);
        this.panel.currentTab = EmojiPanel.TabType.IMG;
    }
}
