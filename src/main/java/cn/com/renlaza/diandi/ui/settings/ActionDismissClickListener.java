/*
 * Button handler for the logout dialog. It refreshes the account view first, then dismisses the
 * dialog if one is still open.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ActionDismissClickListener implements View.OnClickListener{
            final AccountSettingsFragment fragment;
            ActionDismissClickListener(AccountSettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                fragment.refreshAccount();
                // Nulling the field after dismissal records that no logout dialog is showing, so a
                // repeated click skips the dismiss.
                if (fragment.logoutDialog != null) {
                    fragment.logoutDialog.dismiss();
                    fragment.logoutDialog = null;
                }
            }
        }
