/*
 * Lets the keyboard's Done action on the password field submit the registration, running the same
 * checks as the commit menu item.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CommitEditorActionListener implements TextView.OnEditorActionListener {
    private final RegisterCommitInfoFragment fragment;

    CommitEditorActionListener(RegisterCommitInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done returns true, marking the action consumed; other actions return false and get
        // the default keyboard handling.
        boolean result = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                fragment.submitRegistration();
                result = true;
                break;
        }
        return result;
    }
}
