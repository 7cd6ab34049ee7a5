/*
 * PhotoLoadListener lets DrawableViewTarget put the loaded drawable into its ImageView, then hides
 * the page's progress bar.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import animation.TransitionAnimation;
import drawable.LoadedDrawable;
import target.DrawableViewTarget;

/**
 * Loads the photo into its view and hides the page's progress bar once it is shown.
 */
class PhotoLoadListener extends DrawableViewTarget {
    final SimplePhototGallery.PhotoPageFragment fragment;
    final ProgressBar progressView;

    PhotoLoadListener(SimplePhototGallery.PhotoPageFragment fragment, ImageView view, ProgressBar progressView) {
        super(view);
        this.fragment = fragment;
        this.progressView = progressView;
    }

    @Override
    public void onLoaded(LoadedDrawable resource, TransitionAnimation<? super LoadedDrawable> animation) {
        // The superclass call shows the drawable in the view, and only after that is the spinner
        // hidden.
        super.onLoaded(resource, animation);
        progressView.setVisibility(View.GONE);
    }
}
