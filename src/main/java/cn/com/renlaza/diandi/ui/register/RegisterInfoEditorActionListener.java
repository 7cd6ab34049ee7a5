/*
 * Lets the keyboard's Done action on the info setting screen call the activity's
 * submitRegistration.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterInfoEditorActionListener implements TextView.OnEditorActionListener {
    private final RegisterInfoSettingActivity activity;

    RegisterInfoEditorActionListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done returns true, marking the action consumed; other actions keep the default
        // keyboard handling.
        boolean result = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                activity.submitRegistration();
                result = true;
                break;
        }
        return result;
    }
}
