/*
 * Opens a 24-hour date and time picker for the start, with StartDateCallback receiving the choice.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimeListener;
import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimePicker;

import java.util.Date;

class StartDateClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    StartDateClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SlideDateTimeListener listener = new StartDateCallback(this);
        new SlideDateTimePicker.Builder(owner.getFragmentManager())
                .setListener(listener)
                .setInitialDate(owner.timeRange[0] == null ? new Date() : owner.timeRange[0])
                .setIs24HourTime(true)
                .build()
                .show();
    }
}
