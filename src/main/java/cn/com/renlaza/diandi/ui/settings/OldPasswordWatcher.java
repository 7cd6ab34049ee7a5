/*
 * Watches a field's text, toggles ChangePasswordFragment's clearNewIcon and refuses input while
 * originalPasswordEdit is blank.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;

class OldPasswordWatcher implements TextWatcher {

    final ChangePasswordFragment fragment;

    OldPasswordWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The icon shows for any non-empty text and hides for empty text; INVISIBLE keeps the
        // space it takes in the layout.
        if (s.length() > 0) {
            if (fragment.clearNewIcon.getVisibility() != View.VISIBLE) {
                fragment.clearNewIcon.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.clearNewIcon.setVisibility(View.INVISIBLE);
        }

        // The original password is trimmed, so "  " counts as blank. Focus then moves there with
        // an error, and newPasswordEdit is emptied.
        if (s.length() > 0 && fragment.originalPasswordEdit.getText().toString().trim().equals("")) {
            fragment.originalPasswordEdit.requestFocus();
            fragment.originalPasswordEdit.setError(fragment.activity.getString(R.string.input_password_first_notice));
            fragment.newPasswordEdit.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
