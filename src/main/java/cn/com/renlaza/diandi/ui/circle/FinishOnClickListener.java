/*
 * Finishes the activity hosting the photo page fragment when the bound view is clicked, ending the
 * whole screen, not only the fragment.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    FinishOnClickListener(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.getActivity().finish();
    }
}
