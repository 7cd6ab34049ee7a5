/*
 * Submits the registration form when the keyboard's done action fires on the password field.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterInfoFragment fragment;

    SubmitEditorActionListener(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) { // done
            fragment.submitRegisterInfo();
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after the submit.
        return false;
    }
}
