/*
 * Confirms the send-code dialog: it asks the PhoneBindFragment to send a code to the phone
 * captured when the dialog was built, then closes the dialog if it is still set.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ConfirmSendCodeClickListener implements View.OnClickListener {
    final PhoneBindFragment fragment;
    final String phone;

    ConfirmSendCodeClickListener(PhoneBindFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        fragment.requestSendCode(phone);
        if(fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
            fragment.confirmDialog = null;
        }
    }
}
