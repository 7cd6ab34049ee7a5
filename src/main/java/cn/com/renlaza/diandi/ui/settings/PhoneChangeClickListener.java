/*
 * Tap handler that asks AccountSettingsFragment to show the bind-phone UI. PhoneBindCallback hides
 * that UI again after a successful bind.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class PhoneChangeClickListener implements View.OnClickListener{
            final AccountSettingsFragment fragment;
            PhoneChangeClickListener(AccountSettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                fragment.showBindPhone();
            }
        }
