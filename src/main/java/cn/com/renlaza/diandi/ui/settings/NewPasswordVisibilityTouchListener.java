/*
 * Shows the new password as plain text only while a finger is held on the view, and masks it again
 * when the touch ends or is cancelled.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

class NewPasswordVisibilityTouchListener implements View.OnTouchListener {

    final ChangePasswordFragment fragment;

    NewPasswordVisibilityTouchListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true consumes the press, so this view keeps getting the gesture's UP or
            // CANCEL and can mask the text again.
            case MotionEvent.ACTION_DOWN:
                fragment.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled as well, so the text is masked if a parent takes the gesture away.
            case MotionEvent.ACTION_CANCEL:
                fragment.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                return false;
        }
        return false;
    }
}
