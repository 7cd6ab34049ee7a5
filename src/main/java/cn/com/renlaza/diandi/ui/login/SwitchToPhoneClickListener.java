/*
 * Forwards a tap on the phone-login switch to the host activity, which replaces the account login
 * screen with the phone login fragment.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class SwitchToPhoneClickListener implements View.OnClickListener {

    final AccountLoginFragment fragment;
    SwitchToPhoneClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.showPhoneLogin();
    }
}
