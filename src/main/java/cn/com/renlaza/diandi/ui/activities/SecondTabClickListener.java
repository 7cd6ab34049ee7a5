/*
 * Switches the events manage activity to tab 1 when clicked; the first and third tab listeners use
 * 0 and 2.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final EventsManageActivity activity;

    SecondTabClickListener(EventsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(1);
    }
}
