/*
 * Cancel button of the force-bind dialog. It clears the fragment's forceBind flag, then dismisses
 * and forgets the dialog. PhoneNumberConfirmClickListener is the counterpart and sets the same
 * flag to true.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener{
            final AccountSettingsFragment fragment;
            DialogCancelClickListener(AccountSettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                fragment.forceBind = false;
                if (fragment.forceBindDialog != null) {
                    fragment.forceBindDialog.dismiss();
                    fragment.forceBindDialog = null;
                }
            }
        }
