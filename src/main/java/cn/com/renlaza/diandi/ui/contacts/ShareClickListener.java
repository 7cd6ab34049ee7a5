/*
 * Opens the adapter's gallery at index 0 with the lists captured when the listener was built.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener implements View.OnClickListener {

    final UserSpaceFragment.UserSpaceAdapter owner;
    final List list;
    final ArrayList images;
    final ArrayList videos;
    final ArrayList files;
    final ArrayList media;

    ShareClickListener(UserSpaceFragment.UserSpaceAdapter holder, List spaceImages, ArrayList imageUrls, ArrayList videoUrls, ArrayList fileUrls, ArrayList audioUrls) {
        this.owner = holder;
        this.list = spaceImages;
        images = imageUrls;
        videos = videoUrls;
        files = fileUrls;
        media = audioUrls;
    }

    @Override
    public void onClick(View v) {
        // The listener keeps references rather than copies, so any changes made to these lists
        // after construction are what openGallery receives.
        owner.openGallery(list, images, videos, 0, files, media);
    }
}
