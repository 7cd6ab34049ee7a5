/*
 * Moves focus to the phone input, closes the warning dialog, then hides the keyboard 300 ms later
 * on the main thread through HideKeyboardRunnable.
 */
package cn.com.renlaza.diandi.ui.register;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

class FocusDelayClickListener implements View.OnClickListener {
    final BindPhoneFragment verifier;

    FocusDelayClickListener(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onClick(View v) {
        verifier.phoneInput.requestFocus();
        verifier.warningDialog.dismiss();
        new Handler(Looper.getMainLooper()).postDelayed(new HideKeyboardRunnable(this), 300);
    }
}
