/*
 * Recomputes the fragment's passwordsMatch flag after each edit of the new password field by
 * comparing it with the confirmation field's current text.
 */
package cn.com.renlaza.diandi.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps ResetPasswordFragment.passwordsMatch in step when the new password changes after the
 * confirmation was typed.
 */
class NewPasswordTextWatcher implements TextWatcher {
    private final ResetPasswordFragment fragment;

    NewPasswordTextWatcher(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String confirmation = fragment.confirmPasswordEdit.getText().toString().trim();
        // Both sides are trimmed, so "abc " matches "abc". Two empty fields also count as
        // matching.
        fragment.passwordsMatch = confirmation.equals(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
