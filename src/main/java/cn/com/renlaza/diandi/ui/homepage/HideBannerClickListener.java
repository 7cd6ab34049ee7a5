/*
 * Hides the banner that tells the user they were removed from the circle.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {
    HideBannerClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The banner is made visible by CircleNotifyHandler, and this tap only hides it again.
        activity.removedNoticeView.setVisibility(View.GONE);
    }

    final SingleCircleActivity2 activity;
}
