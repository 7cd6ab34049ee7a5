/*
 * Stores the start time picked in the dialog in timeRange[0] and shows it with the detail date
 * format, then keeps the end consistent with it.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.widget.slidedatetimepicker.SlideDateTimeListener;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class StartDateCallback extends SlideDateTimeListener {

    final StartDateClickListener owner;

    StartDateCallback(StartDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateTimeSet(Date date) {
        owner.owner.timeRange[0] = new Timestamp(date.getTime());
        owner.owner.startDateView.setText(new SimpleDateFormat(owner.owner.host.getString(R.string.detail_date_format_str)).format
                (date));
        // Move the end time to the end of the chosen day when it is unset or not after the start
        if (owner.owner.timeRange[1] == null || owner.owner.timeRange[0].getTime() >= owner.owner.timeRange[1].getTime()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Hour 24 rolls over in the lenient default Calendar, so a start at 15:30 gives an end
            // at 00:00 of the next day; seconds and milliseconds are carried over unchanged.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.MINUTE, 0);
            Date end = calendar.getTime();
            owner.owner.timeRange[1] = new Timestamp(end.getTime());
            owner.owner.finishDateView.setText(new SimpleDateFormat(owner.owner.host.getString(R.string.detail_date_format_str)).format
                    (end));
        }
    }
}
