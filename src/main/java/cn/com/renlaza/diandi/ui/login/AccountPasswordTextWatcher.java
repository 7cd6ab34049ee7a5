package cn.com.renlaza.diandi.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the password field while it holds text.
 */
class AccountPasswordTextWatcher implements TextWatcher {
    private final AccountLoginFragment fragment;

    AccountPasswordTextWatcher(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text to clear.
        fragment.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
