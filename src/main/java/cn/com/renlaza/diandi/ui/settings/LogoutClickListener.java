/*
 * Click listener for the logout row that opens the fragment's logout confirmation dialog; it does
 * not log out by itself.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    LogoutClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.showLogoutDialog();
    }
}
