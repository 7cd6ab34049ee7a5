package cn.com.renlaza.diandi.widget.slidedatetimepicker;

import java.util.Date;

/**
 * Told what a SlideDateTimePicker ended with: the picked date and time, or a cancel.
 */
public abstract class SlideDateTimeListener {
    /** The user confirmed this date and time. */
    public abstract void onDateTimeSet(Date date);

    /** The user left the picker without a choice. Does nothing unless overridden. */
    public void onDateTimeCancel() {
    }
}
