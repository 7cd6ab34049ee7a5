/*
 * Click handler that empties the account fragment's password field. Unlike the user-name clear
 * button, it leaves focus where it is.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ClearAccountPasswordClickListener implements View.OnClickListener {
	final AccountLoginFragment fragment;
	ClearAccountPasswordClickListener(AccountLoginFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.passwordEdit.setText("");
	}
}
