/*
 * Back-navigation click handler for AccountSettingsFragment. Every click is forwarded to the
 * fragment's handleBackPress, so that method decides what going back does.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    ActionClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPress();
    }
}
