package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * A long press on the GIF opens the save options. It consumes the press, so the tap listener
 * does not also close the gallery.
 */
class GifLongClickListener implements View.OnLongClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    GifLongClickListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showOptionsDialog();
        return true;
    }
}
