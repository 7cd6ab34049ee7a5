/*
 * Opens CountryCodeChooseActivity for a result; request code 110 must match the case in
 * PhoneBindFragment.onActivityResult, which reads the chosen code and name.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.login.CountryCodeChooseActivity;

class CountryChooseClickListener implements View.OnClickListener {
    final PhoneBindFragment fragment;

    CountryChooseClickListener(PhoneBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CountryCodeChooseActivity.class);
        fragment.startActivityForResult(intent, 110);
    }
}
