package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

import cn.com.renlaza.diandi.widget.photoview.PhotoViewController;

/**
 * A single tap on the photo closes the gallery. The tap position is not used.
 */
class PhotoTapListener implements PhotoViewController.PhotoViewTapListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    PhotoTapListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
