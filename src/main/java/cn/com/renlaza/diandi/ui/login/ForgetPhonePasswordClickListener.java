/*
 * Click handler that asks the phone fragment's host activity, set in onAttach, to show the
 * forgot-password screen.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ForgetPhonePasswordClickListener implements View.OnClickListener {
        final PhoneLoginFragment fragment;
        ForgetPhonePasswordClickListener( PhoneLoginFragment fragment){
            this.fragment = fragment;
        }
	@Override
	public void onClick(View v) {
		fragment.activity.showForgotPassword();
	}
    }
