/*
 * Handles a tap on one folder tab built by EmojiFolderLoadCallback. It moves the highlight to the
 * tapped tab, records that tab in the panel's shared selectedFolder field, and switches the pager
 * and folder adapter to the matching page.
 */
package app.emoji;

import android.view.View;
import android.widget.FrameLayout;

class EmojiFolderClickListener implements View.OnClickListener {
    final EmojiFolderLoadCallback callback;
    final FrameLayout folderView;

    EmojiFolderClickListener(EmojiFolderLoadCallback callback, FrameLayout folderView) {
        this.callback = callback;
        this.folderView = folderView;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(this.callback.panel.selectedFolder != null) {
            this.callback.panel.selectedFolder.setSelected(false);
        }

        this.folderView.setSelected(true);
        this.callback.panel.selectedFolder = this.folderView;
        // The tab's child position in folderContainer is the page index, because tabs are added in
        // folder order.
        int index = this.callback.panel.folderContainer.indexOfChild(this.folderView);
        this.callback.panel.pager.setCurrentItem(index);
        this.callback.panel.folderAdapter.updatePageScroll(index, false);
    }
}
