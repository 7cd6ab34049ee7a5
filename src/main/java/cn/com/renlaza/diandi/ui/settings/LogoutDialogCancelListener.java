/*
 * Cancel button of the logout confirmation: dismisses the dialog the fragment holds and clears the
 * reference, so the next showLogoutDialog builds a new one.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class LogoutDialogCancelListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    LogoutDialogCancelListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The null check keeps a repeated tap from failing after the reference has been cleared.
        if (null != fragment.logoutDialog) {
            fragment.logoutDialog.dismiss();
            fragment.logoutDialog = null;
        }
    }
}
