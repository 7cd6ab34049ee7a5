package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * A long press on the photo opens the save options.
 */
class PhotoLongClickListener implements View.OnLongClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    PhotoLongClickListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showOptionsDialog();
        return true;
    }
}
