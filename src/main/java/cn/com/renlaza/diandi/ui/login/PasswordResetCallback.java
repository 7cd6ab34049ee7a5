/*
 * Receives the forgot-password result from ResetPasswordFragment on the main thread. An error
 * shows its localized message as a short toast, or its toString when the message is null. Any
 * emitted value, true or false, shows the success toast and runs the activity's back handling
 * twice.
 */
package cn.com.renlaza.diandi.ui.login;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import rx.Observer;

class PasswordResetCallback implements Observer<Boolean> {
	final ResetPasswordFragment fragment;
	
	PasswordResetCallback(ResetPasswordFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		String message = e.getLocalizedMessage();
		Toast.makeText(fragment.activity,
				message != null ? message : e.toString(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(Boolean value) {
		Toast.makeText(fragment.activity,
				fragment.activity.getString(R.string.password_change_success),
				Toast.LENGTH_SHORT).show();
		// Called twice in a row, so one success triggers two back steps.
		fragment.activity.onBackPressed();
		fragment.activity.onBackPressed();
	}
}
