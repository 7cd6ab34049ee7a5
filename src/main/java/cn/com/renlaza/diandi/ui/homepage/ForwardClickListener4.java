/*
 * Keeps the item, name, image, tag and extra lists given at construction. On click it passes them,
 * with the start position, to adapter.openGallery, in the same references it was given.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;

import java.util.ArrayList;
import java.util.List;

class ForwardClickListener4 implements View.OnClickListener {

    SpaceFeedAdapter adapter;
    int position;
    List items;
    ArrayList tags;
    ArrayList extras;
    ArrayList names;
    ArrayList images;

    ForwardClickListener4(SpaceFeedAdapter adapter, List items, ArrayList names, ArrayList images, int position, ArrayList tags, ArrayList extras) {
        this.adapter = adapter;
        this.items = items;
        this.names = names;
        this.images = images;
        this.position = position;
        this.tags = tags;
        this.extras = extras;
    }

    @Override
    public void onClick(View view) {
        adapter.openGallery(items, names, images, position, tags, extras);
    }
}
