/*
 * Opens the adapter's gallery on a single media path when clicked, then stops any voice message
 * the fragment is playing so audio does not continue behind the gallery.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.util.ArrayList;

class MediaPlayClickListener implements View.OnClickListener {

    final UserSpaceFragment.UserSpaceAdapter owner;
    final String path;
    final ArrayList images;
    final ArrayList videos;
    final ArrayList files;
    final MCMediaObject media;

    MediaPlayClickListener(UserSpaceFragment.UserSpaceAdapter holder, String url, ArrayList imageUrls, ArrayList videoUrls, ArrayList fileUrls, MCMediaObject mediaObject) {
        owner = holder;
        path = url;
        images = imageUrls;
        videos = videoUrls;
        files = fileUrls;
        media = mediaObject;
    }

    @Override
    public void onClick(View v) {
        // The first argument is a one-element list holding only this item's path, with index 0.
        // The media object's URL and its size, unboxed to long, are passed alongside it.
        ArrayList<String> playUrl = new ArrayList<String>();
        playUrl.add(path);
        owner.openGallery(playUrl, images, null, 0, videos, files, media.getUrl(), media.getSize().longValue());
        // Stop any voice message that is still playing
        if (owner.fragment.playing) {
            owner.fragment.mediaPlayer.reset();
            owner.fragment.playing = false;
            // A playingId of -1 means no message owns the player. notifyDataSetChanged redraws the
            // rows from this cleared state.
            owner.fragment.playingId = -1L;
            owner.notifyDataSetChanged();
        }
    }
}
