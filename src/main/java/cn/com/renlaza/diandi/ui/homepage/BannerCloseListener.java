/*
 * Hides the activity's bannerView with GONE on click, so it also gives up its layout space.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {
    final SingleCircleActivity2 activity;

    BannerCloseListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.bannerView.setVisibility(View.GONE);
    }
}
