/*
 * Opens the 24-hour picker for the end time, answered by EndDatePickerCallback, but only once a
 * start time exists; otherwise it shows a toast asking for the start first.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimeListener;
import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimePicker;

class StartDatePickerClickListener implements View.OnClickListener {
    final CircleCreationFragment owner;

    StartDatePickerClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.timeRange[0] == null) {
            Toast.makeText(owner.host, R.string.set_start_date_first_notice, Toast
                    .LENGTH_SHORT).show();
        } else {
            final SlideDateTimeListener listener = new EndDatePickerCallback(this);
            new SlideDateTimePicker.Builder(owner.getFragmentManager())
                    .setListener(listener)
                    .setInitialDate(owner.timeRange[1])
                    .setIs24HourTime(true)
                    .build()
                    .show();
        }
    }
}
