package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A thumbnail of a space status: opens the status's photos in the gallery at this one. */
class GalleryClickListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter adapter;
    final List<String> images;
    final ArrayList<String> isLongImgs, isGifs, texts, links;
    final int index;

    GalleryClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, List<String> images, ArrayList<String> isLongImgs,
            ArrayList<String> isGifs, int index, ArrayList<String> texts, ArrayList<String> links) {
        this.adapter = adapter;
        this.images = images;
        this.isLongImgs = isLongImgs;
        this.isGifs = isGifs;
        this.index = index;
        this.texts = texts;
        this.links = links;
    }

    @Override
    public void onClick(View v) {
        adapter.openGallery(images, isLongImgs, isGifs, index, texts, links);
    }
}
