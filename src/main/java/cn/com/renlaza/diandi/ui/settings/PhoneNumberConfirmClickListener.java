/*
 * Confirm button of the force-bind dialog. It captures the phone number when constructed, sets
 * forceBind, calls forceBindPhone with that number, and then dismisses and forgets the dialog.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class PhoneNumberConfirmClickListener implements View.OnClickListener{
                final AccountSettingsFragment fragment;
                final String phoneNumber;
                PhoneNumberConfirmClickListener(AccountSettingsFragment fragment, String phoneNumber) {
                    this.fragment = fragment;
                    this.phoneNumber = phoneNumber;
                }

                @Override
                public void onClick(View v) {
                    // The flag is set before the call, so forceBindPhone already sees forceBind as
                    // true.
                    fragment.forceBind = true;
                    fragment.forceBindPhone(phoneNumber);
                    if (fragment.forceBindDialog != null) {
                        fragment.forceBindDialog.dismiss();
                        fragment.forceBindDialog = null;
                    }
                }
            }
