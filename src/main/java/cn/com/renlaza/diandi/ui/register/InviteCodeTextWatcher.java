/*
 * Keeps a clear view in step with the invite-code field's text. Only onTextChanged acts; the other
 * two callbacks do nothing. It reads the field through the fragment passed in.
 */
package cn.com.renlaza.diandi.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the invite-code field while it holds text.
 */
class InviteCodeTextWatcher implements TextWatcher {
    private final RegisterInfoFragment fragment;

    InviteCodeTextWatcher(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit checks the new length. GONE lets the hidden view give up its layout space.
        // Deleting the last character, for example, gives length 0 and hides it.
        fragment.clearInviteCodeView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
