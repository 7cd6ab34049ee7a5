package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

/**
 * A long press opens the options dialog only when the fragment's supportSlide flag is set. Either
 * way it returns false, so the press is not marked consumed.
 */
class PhotoLongClickListener implements View.OnLongClickListener {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    PhotoLongClickListener(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onLongClick(View v) {
        if (gallery.supportSlide) {
            gallery.showOptionsDialog();
        }
        return false;
    }
}
