/*
 * Opens CountryCodeChooseActivity from the account settings screen. The choice returns to
 * AccountSettingsFragment's onActivityResult under request code 111, because the fragment's own
 * startActivityForResult routes the result to the fragment rather than only to the activity.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.login.CountryCodeChooseActivity;

class CountryCodeClickListener implements View.OnClickListener{
        final AccountSettingsFragment fragment;
        CountryCodeClickListener(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Intent countryCodeChooseIntent = new Intent(fragment.getActivity(),
                    CountryCodeChooseActivity.class);
            fragment.startActivityForResult(countryCodeChooseIntent, 111);
        }
    }
