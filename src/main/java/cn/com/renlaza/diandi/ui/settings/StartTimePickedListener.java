/*
 * Receives the date picked in the picker opened by StartTimeClickListener and applies it as the
 * circle's end time, then refreshes the circle and the finish-date text.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.renlaza.diandi.widget.slidedatetimepicker.DateTimeListener;

class StartTimePickedListener extends DateTimeListener {
    final StartTimeClickListener clickListener;

    StartTimePickedListener(StartTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateTimeSet(final Date date) {
        // The pick is rejected with a toast when a start time exists and the pick is not strictly
        // later. Picking 09:00 against a start of 09:00 is rejected; with no start time, any date
        // is accepted.
        if(clickListener.settingsFragment.circle.getStartTime() != null && date.getTime() <= clickListener.settingsFragment.circle.getStartTime().getTime()) {
            Toast.makeText(clickListener.settingsFragment.activity, R.string.start_end_time_setting_error_notice, Toast.LENGTH_SHORT).show();
        } else {
            clickListener.settingsFragment.circle.setEndTime(new Timestamp(date.getTime()));
            clickListener.settingsFragment.reloadCircle();
            // Formatted with the pattern read from detail_date_format_str.
            clickListener.settingsFragment.finishDateView.setText(new SimpleDateFormat(clickListener.settingsFragment.activity.getString(R.string.detail_date_format_str)).format(date));
        }
    }
}
