/*
 * For circle owners only, opens a 24-hour date-time picker whose result goes to
 * EndTimePickedListener, which sets the circle's start time. Clicks by anyone else do nothing.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

import java.util.Date;

import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimePicker;

class EndTimeClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;

    EndTimeClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(final View view) {
        // The picker starts at the circle's start time, or at the current time when none is set.
        if(settingsFragment.isOwner)
            new SlideDateTimePicker.Builder(settingsFragment.getFragmentManager())
                    .setListener(new EndTimePickedListener(this))
                    .setInitialDate((settingsFragment.circle.getStartTime() == null) ? new Date() : settingsFragment.circle.getStartTime())
                    .setIs24HourTime(true)
                    .build()
                    .show();
    }
}
