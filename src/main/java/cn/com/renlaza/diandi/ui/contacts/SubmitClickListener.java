package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final PhoneBindFragment owner;

    SubmitClickListener(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // Init asks for a captcha first and Captured binds the phone. Any other state does
        // nothing.
        switch (owner.state) {
            case Init:
                owner.showCaptchaDialog();
                break;
            case Captured:
                owner.bindPhone();
                break;
        }
    }
}
