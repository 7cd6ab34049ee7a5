/*
 * Click listener that empties ChangePasswordFragment's newPasswordEdit, looking the field up on
 * each click rather than when the listener is made.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ClearNewPasswordListener implements View.OnClickListener {

    final ChangePasswordFragment fragment;

    ClearNewPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.newPasswordEdit.setText("");
    }
}
