/*
 * On a click, makes the given item the selected folder, refreshes the folder list and asks the
 * owner to show the folder now selected; selectFolder must run before getSelectedFolder is read.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PictureChooserFragment.FolderAdapter;
import cn.com.renlaza.diandi.ui.publish.PictureChooserFragment.ImageItem;

class SelectedCircleClickListener implements View.OnClickListener {
    final ImageItem item;
    final FolderAdapter adapter;

    SelectedCircleClickListener(FolderAdapter adapter, ImageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.selectFolder(item);
        adapter.notifyDataSetChanged();
        adapter.owner.showFolderImages(adapter.getSelectedFolder());
    }
}
