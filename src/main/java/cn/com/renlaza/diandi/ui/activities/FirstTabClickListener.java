/*
 * Switches the events manage activity to tab 0 on click; sibling listeners use indices 1 and 2.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final EventsManageActivity activity;

    FirstTabClickListener(EventsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(0);
    }
}
