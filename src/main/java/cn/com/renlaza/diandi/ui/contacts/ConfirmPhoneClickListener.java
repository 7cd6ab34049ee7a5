package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ConfirmPhoneClickListener implements View.OnClickListener {
    final PhoneBindFragment owner;
    final String phone;

    ConfirmPhoneClickListener(PhoneBindFragment owner, String phone){
        this.owner=owner;
        this.phone=phone;
    }

    @Override
    public void onClick(View v) {
        // The flag is set first, so it is already true while submitBindTicket runs.
        owner.forceBind = true;
        owner.submitBindTicket(phone);
        if (owner.forceBindDialog != null) {
            owner.forceBindDialog.dismiss();
            owner.forceBindDialog = null;
        }
    }
}
