/*
 * Opens the media viewer for a HomeSpaceFragment entry that is not commented. It then stops any
 * voice clip the fragment is playing, so viewer media and voice playback do not run at once.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.util.ArrayList;

class MediaClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final String text;
    final ArrayList names;
    final ArrayList urls;
    final ArrayList paths;
    final MCMediaObject mediaObject;

    MediaClickListener(HomeSpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, String text, ArrayList names, ArrayList urls, ArrayList paths, MCMediaObject mediaObject) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.text = text;
        this.names = names;
        this.urls = urls;
        this.paths = paths;
        this.mediaObject = mediaObject;
    }

    @Override
    public void onClick(View view) {
        if (!spaceItem.isCommented()) {
            // The viewer takes a list of ids. Here the list holds only the text value, opened at
            // index 0 together with the media object's URL and file size.
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(text);
            adapter.openMediaViewer(ids, names, null, 0, urls, paths, mediaObject.getUrl(), mediaObject.getFileSize());
            // pause voice
            if (adapter.fragment.isAudioPlaying) {
                // Resetting the shared player and setting playingMsgId to -1 records that no
                // message is playing. notifyDataSetChanged then rebinds the rows with that state.
                adapter.fragment.audioPlayer.reset();
                adapter.fragment.isAudioPlaying = false;
                adapter.fragment.playingMsgId = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
