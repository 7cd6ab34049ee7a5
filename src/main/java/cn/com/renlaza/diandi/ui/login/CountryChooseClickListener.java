/*
 * Click handler that opens CountryCodeChooseActivity for a result with request code 110.
 * PhoneLoginFragment.onActivityResult matches that code to read the chosen "code" and "name"
 * extras.
 */
package cn.com.renlaza.diandi.ui.login;

import android.content.Intent;
import android.view.View;

class CountryChooseClickListener implements View.OnClickListener {
	final PhoneLoginFragment fragment;
	CountryChooseClickListener(PhoneLoginFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				fragment.getActivity(),
				CountryCodeChooseActivity.class);
		fragment.startActivityForResult(intent,
				110);

	}
}
