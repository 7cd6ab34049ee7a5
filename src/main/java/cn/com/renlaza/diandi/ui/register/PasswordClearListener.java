/*
 * Empties the commit fragment's password field on tap; the field is read when the click happens.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class PasswordClearListener implements View.OnClickListener {
    private final RegisterCommitInfoFragment fragment;

    PasswordClearListener(RegisterCommitInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passwordEdit.setText("");
    }
}
