/*
 * Responds to a tap on a folder tab by moving the highlight from the previous selectedFolder to
 * this tab. The tab's position among folderContainer's children then becomes the current pager
 * page and the page passed to the folder adapter.
 */
package app.emoji;

import android.view.View;
import android.widget.FrameLayout;

class FolderTabClickHandlerAlt implements View.OnClickListener {
    final EmojiPanel panel;
    final FrameLayout folderView;

    FolderTabClickHandlerAlt(EmojiPanel panel, FrameLayout folderView) {
        this.panel = panel;
        this.folderView = folderView;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(this.panel.selectedFolder != null) {
            this.panel.selectedFolder.setSelected(false);
        }

        this.folderView.setSelected(true);
        this.panel.selectedFolder = this.folderView;
        int index = this.panel.folderContainer.indexOfChild(this.folderView);
        this.panel.pager.setCurrentItem(index);
        this.panel.folderAdapter.updatePageScroll(index, false);
    }
}
