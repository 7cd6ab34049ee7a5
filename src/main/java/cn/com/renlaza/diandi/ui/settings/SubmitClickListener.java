/*
 * Tap handler that opens the nickname editor through AccountSettingsFragment's showNickEditor. It
 * keeps no state besides the fragment reference.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class SubmitClickListener implements View.OnClickListener{
            final AccountSettingsFragment fragment;

            SubmitClickListener(AccountSettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                fragment.showNickEditor();
            }
        }
