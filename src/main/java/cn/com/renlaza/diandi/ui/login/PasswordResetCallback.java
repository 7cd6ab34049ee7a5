package cn.com.renlaza.diandi.ui.login;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import dz.h_2;

/**
 * Handles the reset result through the host activity. The fragment must still be attached.
 */
class PasswordResetCallback implements h_2<Boolean> {
	final ResetPasswordFragment fragment;
	
	PasswordResetCallback(ResetPasswordFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(Throwable e) {
		String message = e.getLocalizedMessage();
		Toast.makeText(fragment.activity,
				message != null ? message : e.toString(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(Boolean value) {
		Toast.makeText(fragment.activity,
				fragment.activity.getString(R.string.password_change_success),
				Toast.LENGTH_SHORT).show();
		// Called twice, so two back steps are taken after a successful reset.
		fragment.activity.onBackPressed();
		fragment.activity.onBackPressed();
	}
}
