/*
 * Click listener for the gender row in the account settings that asks the owning fragment to open
 * its gender picker dialog.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class GenderClickListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    GenderClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showGenderPicker();
    }
}
