/*
 * Builds and shows a dialog for choosing a date and a time of day. A Builder collects the fragment
 * manager, listener, start date and clock format; build() fixes them, and show() copies them into
 * a new PickerDialogFragment before showing it under TAG. The fragment makes platform DatePicker
 * and TimePicker views from the start date and, on OK, reads them back into a Date for
 * onDateTimeSet, while Cancel, back or touching outside reach onDateTimeCancel.
 */
package cn.com.renlaza.diandi.widget.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog for picking a date and a time of day, made with a Builder and shown with show(). The
 * listener gets the picked moment (seconds zero) when the user confirms, or a cancel.
 */
public class SlideDateTimePicker {
    static final String TAG = "slideDateTimeDialogFragment";

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final boolean is24HourTime;

    SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        // A missing start date is filled in here, so the default is the moment build() ran, not
        // the moment show() is called.
        initialDate = builder.initialDate == null ? new Date() : builder.initialDate;
        is24HourTime = builder.is24HourTime;
    }

    /** Shows the picker. A listener must have been set. */
    public void show() {
        // Checked before anything is shown, so a missing listener fails here rather than later in
        // a button or cancel callback.
        if (listener == null) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        }
        PickerDialogFragment fragment = new PickerDialogFragment();
        // Set as plain fields rather than fragment arguments; they last only as long as this
        // instance, which setRetainInstance keeps across configuration changes.
        fragment.listener = listener;
        fragment.initialDate = initialDate;
        fragment.is24HourTime = is24HourTime;
        fragment.show(fragmentManager, TAG);
    }

    /** Collects the picker's settings. */
    public static class Builder {
        final FragmentManager fragmentManager;
        SlideDateTimeListener listener;
        Date initialDate;
        boolean is24HourTime;

        public Builder(FragmentManager fm) {
            fragmentManager = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        /** The date and time shown first; now when not set. */
        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /**
     * The dialog: the platform date picker above the time picker, with OK and Cancel. It is
     * retained across configuration changes, so it keeps its listener.
     */
    public static class PickerDialogFragment extends DialogFragment {
        SlideDateTimeListener listener;
        /**
         * Now by default, for a fragment shown without going through show().
         */
        Date initialDate = new Date();
        boolean is24HourTime;
        DatePicker datePicker;
        TimePicker timePicker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onDestroyView() {
            // Without this a retained dialog fragment is dismissed on rotation.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initialDate);
            datePicker = new DatePicker(getActivity());
            // The null listener means changes are not reported as they happen; the values are read
            // only when OK is pressed. Calendar.MONTH is zero-based as DatePicker expects, so May
            // passes through as 4 unchanged.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
            timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(is24HourTime);
            // HOUR_OF_DAY is 0 to 23 whatever the clock format, e.g. 3 pm is 15, which a 12-hour
            // TimePicker shows as 3 PM.
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            LinearLayout pickers = new LinearLayout(getActivity());
            pickers.setOrientation(LinearLayout.VERTICAL);
            pickers.addView(datePicker);
            pickers.addView(timePicker);
            // The ScrollView lets the stacked pickers scroll when together they are taller than
            // the dialog.
            ScrollView content = new ScrollView(getActivity());
            content.addView(pickers);
            return new AlertDialog.Builder(getActivity())
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, new ButtonClickListener())
                    .setNegativeButton(android.R.string.cancel, new ButtonClickListener())
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Reached from a back press or a touch outside, and from the Cancel button through
            // dialog.cancel().
            listener.onDateTimeCancel();
        }

        class ButtonClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    // cancel() rather than dismiss(), so onCancel runs and the listener is told.
                    dialog.cancel();
                    return;
                }
                // Clearing focus takes in a value still being typed into a picker field before the
                // getters below read it.
                datePicker.clearFocus();
                timePicker.clearFocus();
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes every field first, so seconds and milliseconds are 0 instead of
                // those of the current time; a pick of 14:30 gives 14:30:00.000.
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                listener.onDateTimeSet(calendar.getTime());
            }
        }
    }
}
