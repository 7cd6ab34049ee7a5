package cn.com.renlaza.diandi.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.renlaza.diandi.R;

/**
 * Keeps ResetPasswordFragment.passwordsMatch in step with the confirmation text.
 */
class PasswordConfirmTextWatcher implements TextWatcher {
	final ResetPasswordFragment fragment;
	PasswordConfirmTextWatcher(ResetPasswordFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String password = fragment.newPasswordEdit.getText().toString()
				.trim();
		// only compare once the confirmation is at least as long as the password
		if (s.length() >= password.length()) {
			if (s.toString().equals(password)) {
				fragment.passwordsMatch = true;
			} else {
				// A confirmation that is longer or different clears the flag and flags the field.
				// Shorter input only clears the flag.
				fragment.confirmPasswordEdit.requestFocus();
				fragment.confirmPasswordEdit
						.setError(fragment
								.getString(R.string.password_not_matched));
				fragment.passwordsMatch = false;
			}
		} else {
			fragment.passwordsMatch = false;
		}
	}
}
