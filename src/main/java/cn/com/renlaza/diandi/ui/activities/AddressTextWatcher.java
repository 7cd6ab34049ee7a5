/*
 * AddressTextWatcher requests address input tips from the activity's inputTips object each time
 * the typed text changes, and only when that text is non-blank.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks for input tips for the address as it is typed; InputTipsListener shows them.
 */
class AddressTextWatcher implements TextWatcher {
    final LocationSettingActivity activity;

    AddressTextWatcher(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming first means whitespace-only input, such as "  ", gives length 0 and sends no
        // request.
        String text = s.toString().trim();
        if (text.length() > 0) {
            activity.inputTips.requestInputtips(text, "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
