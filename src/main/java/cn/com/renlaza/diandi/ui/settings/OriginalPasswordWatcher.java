/*
 * Links the original-password field's text to the visibility of a clear icon. The icon is read
 * from the change-password fragment on each edit. Only onTextChanged acts.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearOriginalIcon while the original password field is non-empty.
 */
class OriginalPasswordWatcher implements TextWatcher {

    final ChangePasswordFragment fragment;

    OriginalPasswordWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is read at every change, so the fragment must have set clearOriginalIcon
        // before text first changes. INVISIBLE keeps the icon's space while it is hidden.
        fragment.clearOriginalIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
