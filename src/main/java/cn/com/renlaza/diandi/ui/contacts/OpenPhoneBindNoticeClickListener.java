/*
 * Starts PhoneBindNoticeActivity, then dismisses the activity's phone dialog and clears the
 * reference, so a later click finds null and skips the dismissal.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

class OpenPhoneBindNoticeClickListener implements View.OnClickListener {
    final AddContactActivity owner;

    OpenPhoneBindNoticeClickListener(AddContactActivity owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(owner, PhoneBindNoticeActivity.class);
        owner.startActivity(intent);
        if (owner.phoneDialog != null) {
            owner.phoneDialog.dismiss();
            owner.phoneDialog = null;
        }
    }
}
