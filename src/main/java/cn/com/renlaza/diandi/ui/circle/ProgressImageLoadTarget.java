/*
 * Image view target that lets the base class display the loaded drawable and then hides the
 * progress bar given at construction. Unlike ImageViewLoadTarget, it keeps its own reference to
 * the bar instead of reaching it through a PhotoLoadTarget. It also stores the gallery fragment.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import animation.TransitionAnimation;
import drawable.LoadedDrawable;
import target.DrawableViewTarget;

class ProgressImageLoadTarget extends DrawableViewTarget {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    final ProgressBar progressBar;

    ProgressImageLoadTarget(ChatPagePhotoGallery.PhotoPageFragment gallery, ImageView view, ProgressBar progressBar) {
        super(view);
        this.gallery = gallery;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoaded(LoadedDrawable resource, TransitionAnimation<? super LoadedDrawable> anim) {
        super.onLoaded(resource, anim);
        progressBar.setVisibility(View.GONE);
    }
}
