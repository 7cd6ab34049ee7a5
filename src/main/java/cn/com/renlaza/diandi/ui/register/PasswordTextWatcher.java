package cn.com.renlaza.diandi.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the password field while it holds text.
 */
class PasswordTextWatcher implements TextWatcher {
    private final View clearPasswordButton;

    PasswordTextWatcher(RegisterCommitInfoFragment fragment) {
        this.clearPasswordButton = fragment.clearPasswordButton;
    }

    PasswordTextWatcher(RegisterInfoFragment fragment) {
        this.clearPasswordButton = fragment.clearPasswordView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text to clear.
        clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
