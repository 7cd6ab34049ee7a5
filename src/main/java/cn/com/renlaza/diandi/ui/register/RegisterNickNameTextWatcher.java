/*
 * Watches the info activity's nickname field. It shows the clear button while the field has text
 * and hides it when the field is empty. It flags names longer than 12 units as measured by
 * StringUtils.getCharLength.
 */
package cn.com.renlaza.diandi.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class RegisterNickNameTextWatcher implements TextWatcher {
    private final RegisterInfoSettingActivity activity;

    RegisterNickNameTextWatcher(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //判断输入
        if (s.length() > 0) {
            if (activity.clearNicknameButton.getVisibility() != View.VISIBLE) {
                activity.clearNicknameButton.setVisibility(View.VISIBLE);
            }
            // The limit uses getCharLength, not s.length(). Past 12 the field gets focus and an
            // error, but the text stays, so long input is flagged rather than cut.
            int length = StringUtils.getCharLength(s.toString());
            if (length > 12) {
                activity.nicknameEdit.requestFocus();
                activity.nicknameEdit.setError(activity.getString(R.string.nick_name_too_log));
            }
        } else {
            // GONE frees the button's layout space once the field is emptied.
            activity.clearNicknameButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
