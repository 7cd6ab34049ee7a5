package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * A tap on the GIF itself closes the gallery, as a tap on a photo does.
 */
class GifTapListener implements View.OnClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    GifTapListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
