/*
 * Opens every image of a feed item in the fragment's gallery, starting at index 0. The lists are
 * held exactly as given and handed to openGallery on each tap.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ImagesClickListener implements View.OnClickListener {

    private final CircleSpaceFragment.SpaceFeedAdapter adapter;

    /**
     * These fields use raw types, so element types are not checked here.
     */
    private final List images;
    private final ArrayList imageNames;
    private final ArrayList imageTypes;
    private final ArrayList imageSizes;
    private final ArrayList imageUrls;

    ImagesClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, List images, ArrayList imageNames,
                        ArrayList imageTypes, ArrayList imageSizes, ArrayList imageUrls) {
        this.adapter = adapter;
        this.images = images;
        this.imageNames = imageNames;
        this.imageTypes = imageTypes;
        this.imageSizes = imageSizes;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        adapter.openGallery(images, imageNames, imageTypes, 0, imageSizes, imageUrls);
    }

}
