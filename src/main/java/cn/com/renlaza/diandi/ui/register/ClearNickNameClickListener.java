/*
 * Empties the info activity's nickname field on tap; the field is read when the click happens, not
 * at construction.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearNickNameClickListener implements View.OnClickListener {
    private final RegisterInfoSettingActivity activity;

    ClearNickNameClickListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nicknameEdit.setText("");
    }
}
