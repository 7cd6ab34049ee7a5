/*
 * Opens CountryCodeChooseActivity from PhoneBindFragment with request code 111, so the chosen
 * result returns to the fragment's onActivityResult under that code.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.login.CountryCodeChooseActivity;

class CountryCodeClickListener implements View.OnClickListener {
    final PhoneBindFragment owner;

    CountryCodeClickListener(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.getActivity(), CountryCodeChooseActivity.class);
        owner.startActivityForResult(i, 111);
    }
}
