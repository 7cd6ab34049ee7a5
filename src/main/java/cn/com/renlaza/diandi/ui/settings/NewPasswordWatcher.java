package cn.com.renlaza.diandi.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;

/**
 * Compares the confirmation text with the trimmed new password and stores the outcome in
 * passwordsMatch.
 */
class NewPasswordWatcher implements TextWatcher {

    final ChangePasswordFragment fragment;

    NewPasswordWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (fragment.clearConfirmIcon.getVisibility() != View.VISIBLE) {
                fragment.clearConfirmIcon.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.clearConfirmIcon.setVisibility(View.INVISIBLE);
        }

        fragment.passwordsMatch = false;
        if (s.length() > 0) {
            String newPass = fragment.newPasswordEdit.getText().toString().trim();
            if (newPass.equals("")) {
                fragment.newPasswordEdit.requestFocus();
                fragment.newPasswordEdit.setError(fragment.activity.getString(R.string.input_new_password_first_notice));
                fragment.confirmPasswordEdit.setText("");
                // Stops here so that no comparison runs against an empty new password.
                return;
            }
            /*
            compare only once the confirmation is at least as long as the new password
             */
            if (s.length() >= newPass.length()) {
                // Example: the new password is "abc12". "abc" leaves passwordsMatch false,
                // "abc12" sets it true and "abc123" sets it false. s itself is not trimmed.
                if (!s.toString().equals(newPass)) {
                    fragment.confirmPasswordEdit.setError(fragment.activity.getString(R.string.new_passwords_not_match_notice));
                    fragment.passwordsMatch = false;
                } else {
                    fragment.passwordsMatch = true;
                }
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
