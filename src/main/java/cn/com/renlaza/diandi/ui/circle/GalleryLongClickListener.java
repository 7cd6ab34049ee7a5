/*
 * A long press always opens the photo page's options dialog. The listener returns false, so the
 * press is not marked consumed.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

class GalleryLongClickListener implements View.OnLongClickListener {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    GalleryLongClickListener(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onLongClick(View v) {
        gallery.showOptionsDialog();
        return false;
    }
}
