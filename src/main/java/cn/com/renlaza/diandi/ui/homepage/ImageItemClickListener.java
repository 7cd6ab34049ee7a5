/*
 * Opens a single image of a feed item in the gallery together with its audio clip. The image path
 * is wrapped in a one-element list and passed with the media URL and duration, starting at index
 * 0. Afterwards, any voice clip playing in the fragment is stopped.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.util.ArrayList;

class ImageItemClickListener implements View.OnClickListener {

    private final CircleSpaceFragment.SpaceFeedAdapter adapter;
    private final String imagePath;
    private final ArrayList imageNames;
    private final ArrayList imageTypes;
    private final ArrayList imageSizes;
    private final MCMediaObject media;

    ImageItemClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, String imagePath, ArrayList imageNames,
                           ArrayList imageTypes, ArrayList imageSizes, MCMediaObject media) {
        this.adapter = adapter;
        this.imagePath = imagePath;
        this.imageNames = imageNames;
        this.imageTypes = imageTypes;
        this.imageSizes = imageSizes;
        this.media = media;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> images = new ArrayList<>();
        images.add(imagePath);
        // getDuration() is unboxed with longValue, so the media object must carry a duration.
        adapter.openGalleryWithAudio(images, imageNames, null, 0, imageTypes, imageSizes, media.getUrl(), media.getDuration().longValue());
        // Setting playingMsgId to -1 marks no item as playing. notifyDataSetChanged then redraws
        // the rows so the playing row's icon returns to idle.
        if (adapter.homeView.isPlaying) {
            adapter.homeView.mediaPlayer.reset();
            adapter.homeView.isPlaying = false;
            adapter.homeView.playingMsgId = -1L;
            adapter.notifyDataSetChanged();
        }
    }

}
