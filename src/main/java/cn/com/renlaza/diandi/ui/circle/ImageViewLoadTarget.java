/*
 * Image view target for the gallery's second, resized load. It lets the base class display the
 * drawable, then hides the progress bar held by the PhotoLoadTarget that created it.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;
import android.widget.ImageView;

import animation.TransitionAnimation;
import drawable.LoadedDrawable;
import target.DrawableViewTarget;

class ImageViewLoadTarget extends DrawableViewTarget {

    final PhotoLoadTarget target;

    ImageViewLoadTarget(PhotoLoadTarget photoLoadTarget, ImageView imageView) {
        super(imageView);
        this.target = photoLoadTarget;
    }

    @Override
    public void onLoaded(LoadedDrawable resource, TransitionAnimation<? super LoadedDrawable> anim) {
        // The base call shows the image first, so the spinner is hidden only once the picture is
        // in place.
        super.onLoaded(resource, anim);

        target.progressBar.setVisibility(View.GONE);
    }
}
