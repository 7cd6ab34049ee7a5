/*
 * Click handler for the clear icon next to the original-password field in ChangePasswordFragment.
 * It empties that field directly rather than going through clearOriginalPassword.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ClearOriginalPasswordClickListener implements View.OnClickListener{
    final ChangePasswordFragment fragment;

    ClearOriginalPasswordClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.originalPasswordEdit.setText("");
    }
}
