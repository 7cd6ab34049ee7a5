/*
 * Opens the adapter's gallery with the captured lists at an index fixed when the listener was
 * built.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ShareIndexClickListener implements View.OnClickListener {

    final UserSpaceFragment.UserSpaceAdapter owner;
    final List list;
    final ArrayList images;
    final ArrayList videos;
    final int index;
    final ArrayList files;
    final ArrayList media;

    ShareIndexClickListener(UserSpaceFragment.UserSpaceAdapter holder, List spaceImages, ArrayList imageUrls, ArrayList videoUrls, int currentIndex, ArrayList fileUrls, ArrayList audioUrls) {
        owner = holder;
        list = spaceImages;
        images = imageUrls;
        videos = videoUrls;
        index = currentIndex;
        files = fileUrls;
        media = audioUrls;
    }

    @Override
    public void onClick(View v) {
        // The argument order is list, images, videos, index, files, media. This matches
        // ShareClickListener except that the stored index replaces its 0.
        owner.openGallery(list, images, videos, index, files, media);
    }
}
