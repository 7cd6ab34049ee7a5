/*
 * Click listener that makes a tapped view act like the back key by handing the tap to the owning
 * activity's back-press handling.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    BackPressClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final SingleCircleActivity2 activity;
}
