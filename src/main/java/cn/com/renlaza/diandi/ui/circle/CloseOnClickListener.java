/*
 * Finishes the activity hosting the photo page fragment when the bound view is clicked, closing
 * the whole screen, not just one page.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

class CloseOnClickListener implements View.OnClickListener {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    CloseOnClickListener(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.getActivity().finish();
    }
}
