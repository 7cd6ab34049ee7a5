/*
 * Toggles the clear button of the invitation code field after each edit from the field's new
 * length. Only onTextChanged acts; the other two callbacks are empty.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the code field only while the field holds text.
 */
class InvitationCodeTextWatcher implements TextWatcher {
    final UseDiandiInvitationCodeActivity activity;

    InvitationCodeTextWatcher(UseDiandiInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deleting the last character hides the button with GONE, so it takes up no space in the
        // layout.
        activity.clearInputView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
