package cn.com.renlaza.diandi.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks the input tips for places matching the typed address; InputTipsListener fills the list.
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
        String keyword = s.toString().trim();
        if (!"".equals(keyword)) {
            activity.inputTips.requestInputtips(keyword, "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
