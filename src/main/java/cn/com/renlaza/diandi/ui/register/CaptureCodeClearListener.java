/*
 * Empties the commit fragment's verification code field when the clear button is tapped; the field
 * is read at click time.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class CaptureCodeClearListener implements View.OnClickListener {
    private final RegisterCommitInfoFragment fragment;

    CaptureCodeClearListener(RegisterCommitInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.captureCodeEdit.setText("");
    }
}
