/*
 * Click handler that asks the phone fragment's host activity to switch to the account login
 * screen.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class SwitchToAccountClickListener implements View.OnClickListener {
        final PhoneLoginFragment fragment;
        SwitchToAccountClickListener( PhoneLoginFragment fragment){
            this.fragment = fragment;
        }
	@Override
	public void onClick(View v) {
		fragment.activity.showAccountLogin();
	}
    }
