/*
 * Glide target that shows a photo in its ImageView while a separate progress bar marks the pending
 * load. The bar is hidden once a drawable arrives.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Runs the inherited onResourceReady first, then hides the progress bar. The bar stays visible
 * until onResourceReady is called.
 */
class ProgressImageTarget extends GlideDrawableImageViewTarget {
  /**
   * The progress bar is only hidden here and never shown again, so its visible state must be set
   * before the load starts.
   */
  final ProgressBar progressBar;
  final PhotoInfoEditActivity.PhotoPageFragment holder;

  ProgressImageTarget(PhotoInfoEditActivity.PhotoPageFragment holder, ImageView view, ProgressBar progressBar) {
    super(view);
    this.holder = holder;
    this.progressBar = progressBar;
  }

  @Override
  public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
    super.onResourceReady(resource, transition);
    progressBar.setVisibility(View.GONE);
  }
}
