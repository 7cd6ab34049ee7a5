/*
 * On a single tap on the photo view, finishes the activity hosting the photo page fragment. The
 * tap coordinates and the view are ignored, so a tap anywhere closes it.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

import cn.com.renlaza.diandi.widget.photoview.PhotoViewHelper;

class FinishOnViewTapListener implements PhotoViewHelper.PhotoViewTapListener {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    FinishOnViewTapListener(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onTap(View view, float x, float y) {
        gallery.getActivity().finish();
    }
}
