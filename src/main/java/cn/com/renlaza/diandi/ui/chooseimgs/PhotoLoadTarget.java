/*
 * Image target for a preview page that shows the loaded drawable and then hides the page's loading
 * spinner.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

class PhotoLoadTarget extends GlideDrawableImageViewTarget {
    final PreviewGalleryFragment.PreviewPhotoFragment fragment;

    PhotoLoadTarget(PreviewGalleryFragment.PreviewPhotoFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The super call puts the drawable into the ImageView before the spinner is hidden. Only
        // this success path hides it, so a failed load leaves the spinner showing.
        super.onResourceReady(resource, glideAnimation);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
