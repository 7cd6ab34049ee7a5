/*
 * Click listener that only hides the activity's side menu, for a close button inside it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
