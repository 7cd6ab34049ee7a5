/*
 * Opens the country code chooser. Starting it through the fragment sends the result, under request
 * code 111, back to the fragment's own onActivityResult.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.login.CountryCodeChooseActivity;

class CountryCodeClickListener implements View.OnClickListener {
    private final BindPhoneFragment fragment;

    CountryCodeClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CountryCodeChooseActivity.class), 111);
    }
}
