/*
 * Retries a phone check from the force-bind dialog: it sets allowResend to true before calling
 * verifyPhoneNumber with the kept number, then closes that dialog if it is open.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class RetrySendCodeClickListener implements View.OnClickListener {
    final BindPhoneFragment verifier;
    final String phone;

    RetrySendCodeClickListener(BindPhoneFragment verifier, String phone) {
        this.verifier = verifier;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        verifier.allowResend = true;
        verifier.verifyPhoneNumber(phone);
        if (verifier.forceBindDialog != null) {
            verifier.forceBindDialog.dismiss();
            verifier.forceBindDialog = null;
        }
    }
}
