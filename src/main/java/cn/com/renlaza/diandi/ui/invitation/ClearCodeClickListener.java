/*
 * Clears the invitation code field when clicked and changes no other state of the activity.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;

class ClearCodeClickListener implements View.OnClickListener {

    final UseDiandiInvitationCodeActivity activity;

    ClearCodeClickListener(UseDiandiInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.invitationCodeEdit.setText("");
    }
}
