/*
 * Closes the confirm-send-code dialog of a PhoneBindFragment without sending anything; the field
 * is nulled after dismissing so later null checks treat the dialog as closed.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class CancelSendCodeClickListener implements View.OnClickListener {
    final PhoneBindFragment fragment;

    CancelSendCodeClickListener(PhoneBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
            fragment.confirmDialog = null;
        }
    }
}
