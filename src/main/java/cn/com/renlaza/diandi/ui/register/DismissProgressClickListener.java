/*
 * Closes the warning dialog of a BindPhoneFragment and then calls finishStep on it; warningDialog
 * must be set when this is clicked.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class DismissProgressClickListener implements View.OnClickListener {
    final BindPhoneFragment verifier;

    DismissProgressClickListener(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onClick(View v) {
        verifier.warningDialog.dismiss();
        verifier.finishStep();
    }
}
