/*
 * Receives the date picked in the picker opened by EndTimeClickListener and applies it as the
 * circle's start time, then refreshes the circle and the start-date text.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.renlaza.diandi.widget.slidedatetimepicker.DateTimeListener;

class EndTimePickedListener extends DateTimeListener {
    final EndTimeClickListener clickListener;

    EndTimePickedListener(EndTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateTimeSet(final Date date) {
        // The pick is rejected with a toast when an end time exists and the pick is not strictly
        // earlier. Picking 10:00 against an end of 10:00 is rejected; with no end time, any date
        // is accepted.
        if(clickListener.settingsFragment.circle.getEndTime() != null && date.getTime() >= clickListener.settingsFragment.circle.getEndTime().getTime()) {
            Toast.makeText(clickListener.settingsFragment.activity, R.string.start_end_time_setting_error_notice, Toast.LENGTH_SHORT).show();
        } else {
            clickListener.settingsFragment.circle.setStartTime(new Timestamp(date.getTime()));
            clickListener.settingsFragment.reloadCircle();
            // Formatted with the pattern read from detail_date_format_str.
            clickListener.settingsFragment.startDateView.setText(new SimpleDateFormat(clickListener.settingsFragment.activity.getString(R.string.detail_date_format_str)).format(date));
        }
    }
}
