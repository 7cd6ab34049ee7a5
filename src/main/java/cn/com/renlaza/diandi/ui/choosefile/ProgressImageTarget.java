package cn.com.renlaza.diandi.ui.choosefile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Runs the inherited a first, then hides the progress bar. The bar stays visible until a is
 * called.
 */
class ProgressImageTarget extends bl.d_2 {
  final ProgressBar progressBar;
  final PhotoInfoEditActivity.PhotoPageFragment holder;

  ProgressImageTarget(PhotoInfoEditActivity.PhotoPageFragment holder, ImageView view, ProgressBar progressBar) {
    super(view);
    this.holder = holder;
    this.progressBar = progressBar;
  }

  @Override
  public void a(bb.b_2 resource, bk.c_2<? super bb.b_2> transition) {
    super.a(resource, transition);
    progressBar.setVisibility(View.GONE);
  }
}
