package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final PhoneBindFragment owner;

    DismissDialogClickListener2(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // Cancelling clears the flag and closes the dialog without requesting a captcha.
        owner.phoneConfirmed = false;
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
    }
}
