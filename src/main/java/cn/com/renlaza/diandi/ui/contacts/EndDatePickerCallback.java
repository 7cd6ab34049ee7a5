/*
 * Handles the end time chosen in the picker, storing it in timeRange[1] and showing it formatted
 * only when it falls after the start.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimeListener;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

class EndDatePickerCallback extends SlideDateTimeListener {

    final StartDatePickerClickListener owner;

    EndDatePickerCallback(StartDatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateTimeSet(Date date) {
        // timeRange[0] must already be set; an end equal to the start, e.g. both at 10:00, is
        // rejected with a toast and the previous end is kept.
        if (date.getTime() <= owner.owner.timeRange[0].getTime()) {
            Toast.makeText(owner.owner.host, R.string.start_end_time_setting_error_notice, Toast
                    .LENGTH_SHORT).show();
        } else {
            owner.owner.timeRange[1] = new Timestamp(date.getTime());
            owner.owner.finishDateView.setText(new SimpleDateFormat(owner.owner.host.getString(R.string.detail_date_format_str)).format
                    (date));
        }
    }
}
