/*
 * Click listener that opens the adapter's item list for one HomeSpaceFragment entry, passing its
 * image, video and audio lists, the starting position and the left and right lists exactly as
 * given.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

import java.util.ArrayList;

class IndexedListClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final ArrayList images;
    final ArrayList videos;
    final ArrayList audios;
    final int position;
    final ArrayList left;
    final ArrayList right;

    IndexedListClickListener(HomeSpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, ArrayList images, ArrayList videos, ArrayList audios, int position, ArrayList left, ArrayList right) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.images = images;
        this.videos = videos;
        this.audios = audios;
        this.position = position;
        this.left = left;
        this.right = right;
    }

    @Override
    public void onClick(View view) {
        // A click on a commented item does nothing, and otherwise openItemList gets the stored
        // lists unchanged.
        if (!spaceItem.isCommented()) {
            adapter.openItemList(images, videos, audios, position, left, right);
        }
    }
}
