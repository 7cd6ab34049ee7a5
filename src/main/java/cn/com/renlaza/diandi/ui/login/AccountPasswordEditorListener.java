/*
 * Lets the Done key on the password field's soft keyboard start the fragment's login.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AccountPasswordEditorListener implements TextView.OnEditorActionListener {

    final AccountLoginFragment fragment;
    AccountPasswordEditorListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.login();
        }
        // Returning false leaves the action unconsumed, so the framework's default handling of it
        // still runs.
        return false;
    }
}
