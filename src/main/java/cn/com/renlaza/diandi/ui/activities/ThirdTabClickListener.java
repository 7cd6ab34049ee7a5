/*
 * Switches the events manage activity to tab 2 when clicked; sibling listeners use 0 and 1.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
    final EventsManageActivity activity;

    ThirdTabClickListener(EventsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(2);
    }
}
