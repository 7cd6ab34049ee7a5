/*
 * Empties the info activity's account field on tap; the field is read when the click happens, not
 * at construction.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearUserNameClickListener implements View.OnClickListener {
    private final RegisterInfoSettingActivity activity;

    ClearUserNameClickListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountEdit.setText("");
    }
}
