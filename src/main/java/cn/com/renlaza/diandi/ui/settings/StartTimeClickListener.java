/*
 * For circle owners only, opens a 24-hour date-time picker whose result goes to
 * StartTimePickedListener, which sets the circle's end time. Clicks by anyone else do nothing.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

import java.util.Date;

import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimePicker;

class StartTimeClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;

    StartTimeClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(final View view) {
        // The picker starts at the circle's end time, or at the current time when none is set.
        if(settingsFragment.isOwner)
            new SlideDateTimePicker.Builder(settingsFragment.getFragmentManager())
                    .setListener(new StartTimePickedListener(this))
                    .setInitialDate((settingsFragment.circle.getEndTime() == null) ? new Date() : settingsFragment.circle.getEndTime())
                    .setIs24HourTime(true)
                    .build()
                    .show();
    }
}
