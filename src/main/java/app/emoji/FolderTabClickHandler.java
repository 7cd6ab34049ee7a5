/*
 * Handles a tap on a folder tab. It clears the old highlight, selects the tapped tab, and uses the
 * tab's child index in folderContainer as the page to show in both the pager and the folder
 * adapter.
 */
package app.emoji;

import android.view.View;
import android.widget.FrameLayout;

class FolderTabClickHandler implements View.OnClickListener {
    final EmojiPanel panel;
    final FrameLayout ftl;

    FolderTabClickHandler(EmojiPanel panel, FrameLayout ftl) {
        this.panel = panel;
        this.ftl = ftl;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(this.panel.selectedFolder != null) {
            this.panel.selectedFolder.setSelected(false);
        }

        this.ftl.setSelected(true);
        this.panel.selectedFolder = this.ftl;
        int index = this.panel.folderContainer.indexOfChild(this.ftl);
        this.panel.pager.setCurrentItem(index);
        this.panel.folderAdapter.updatePageScroll(index, false);
    }
}
