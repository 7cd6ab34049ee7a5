/*
 * Opens the activity's expiry-day dialog when the button is clicked; nothing else happens here.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;

class SendButtonClickListener implements View.OnClickListener {

    final SendInvitationActivity activity;
    SendButtonClickListener(SendInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExpireDayDialog();
    }
}
