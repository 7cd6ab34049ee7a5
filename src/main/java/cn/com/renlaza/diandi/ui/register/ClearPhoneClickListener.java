/*
 * Empties the phone number field of a PhoneBindFragment when the clear icon next to it is tapped.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final PhoneBindFragment fragment;

    ClearPhoneClickListener(PhoneBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.phoneEdit.setText("");
    }
}
