/*
 * Forwards a tap on the forgot-password link to the host activity, which shows
 * FindPasswordFragment on the back stack.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ForgetAccountPasswordClickListener implements View.OnClickListener {

    final AccountLoginFragment fragment;
    ForgetAccountPasswordClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.showForgotPassword();
    }
}
