/*
 * Handles the cancel button of the force-bind dialog: it sets allowResend on the BindPhoneFragment
 * to false and, if the dialog is still open, dismisses it.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final BindPhoneFragment verifier;

    CancelDialogClickListener(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onClick(View v) {
        verifier.allowResend = false;
        if (verifier.forceBindDialog != null) {
            verifier.forceBindDialog.dismiss();
            verifier.forceBindDialog = null;
        }
    }
}
