/*
 * Click listener for a SpaceFragment entry that opens the adapter's item list with its image,
 * video, audio, link and other lists, unless the item is commented.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

import java.util.ArrayList;

class ListClickListener implements View.OnClickListener {
    final SpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final ArrayList images;
    final ArrayList videos;
    final ArrayList audios;
    final ArrayList links;
    final ArrayList others;

    ListClickListener(SpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, ArrayList images, ArrayList videos, ArrayList audios, ArrayList links, ArrayList others) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.images = images;
        this.videos = videos;
        this.audios = audios;
        this.links = links;
        this.others = others;
    }

    @Override
    public void onClick(View view) {
        if (!spaceItem.isCommented()) {
            // The list always starts at position 0, and links and others fill the two trailing
            // list slots of openItemList.
            adapter.openItemList(images, videos, audios, 0, links, others);
        }
    }
}
