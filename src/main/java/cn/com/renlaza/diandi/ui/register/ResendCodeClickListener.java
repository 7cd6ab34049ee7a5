/*
 * Asks the BindPhoneFragment to show its warning dialog when tapped; this listener does not send
 * anything.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ResendCodeClickListener implements View.OnClickListener {
    final BindPhoneFragment verifier;

    ResendCodeClickListener(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onClick(View v) {
        verifier.showWarningDialog();
    }
}
