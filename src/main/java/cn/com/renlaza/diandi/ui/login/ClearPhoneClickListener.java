/*
 * Click handler that empties the phone number field of its PhoneLoginFragment, leaving focus
 * unchanged.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    ClearPhoneClickListener( PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.phoneEdit.setText("");
    }
}
