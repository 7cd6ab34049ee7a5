/*
 * Click handler that empties the password field of the PhoneLoginFragment it is bound to in
 * bindViews.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    ClearPasswordClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passwordEdit.setText("");
    }
}
