/*
 * Click handler that empties the account fragment's user-name field and puts focus back on it for
 * retyping.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ClearUserNameClickListener implements View.OnClickListener {
	final AccountLoginFragment fragment;
	
	ClearUserNameClickListener(AccountLoginFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.userNameEdit.setText("");
		fragment.userNameEdit.requestFocus();
	}
}
