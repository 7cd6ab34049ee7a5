/*
 * Forwards a tap on the password row of SettingMainFragment to the host activity's
 * showPasswordSettings. The listener holds nothing besides the fragment reference.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class PasswordSettingClickListener implements View.OnClickListener{
        final SettingMainFragment fragment;

        @Override
        public void onClick(View v) {
            fragment.activity.showPasswordSettings();
        }

        PasswordSettingClickListener(SettingMainFragment fragment) {
            this.fragment = fragment;
        }
    }
