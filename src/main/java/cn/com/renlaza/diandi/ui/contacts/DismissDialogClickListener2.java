package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final PhoneBindFragment owner;

    DismissDialogClickListener2(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // Cancelling clears the flag and closes the dialog without requesting a code.
        owner.forceBind = false;
        if (owner.forceBindDialog != null) {
            owner.forceBindDialog.dismiss();
            owner.forceBindDialog = null;
        }
    }
}
