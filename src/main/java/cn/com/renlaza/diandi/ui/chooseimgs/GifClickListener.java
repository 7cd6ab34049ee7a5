package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * A tap on the area around the GIF closes the gallery.
 */
class GifClickListener implements View.OnClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    GifClickListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
