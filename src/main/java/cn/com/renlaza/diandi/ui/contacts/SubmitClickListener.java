package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final PhoneBindFragment owner;

    SubmitClickListener(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // Init asks for a code first and Captured binds the phone. Any other state does
        // nothing.
        switch (owner.step) {
            case Init:
                owner.requestVerifyCode();
                break;
            case Captured:
                owner.submitVerifyCode();
                break;
        }
    }
}
