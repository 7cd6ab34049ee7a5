/*
 * Stores the chosen validity period in the activity and shows it with a singular or plural unit.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.content.DialogInterface;

import cn.com.renlaza.diandi.R;

class DayCountDialogListener implements DialogInterface.OnClickListener {

    final SendInvitationActivity activity;
    DayCountDialogListener(SendInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based row, so row 0 gives 1 day and row 2 gives 3 days.
        this.activity.availableDays = which + 1;
        dialog.dismiss();
        // The number and the unit string are joined with no separator. A count of 1 picks day_time
        // and every other count picks days_time.
        this.activity.availableDateView.setText(
                this.activity.availableDays +
                        ((this.activity.availableDays == 1 ?
                                this.activity.getString(R.string.day_time) :
                                this.activity.getString(R.string.days_time))));
    }
}
