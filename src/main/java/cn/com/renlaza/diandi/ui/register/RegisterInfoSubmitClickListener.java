package cn.com.renlaza.diandi.ui.register;

import android.view.View;

/**
 * Sends the submit button click to handleSubmitClick on the info setting screen.
 */
class RegisterInfoSubmitClickListener implements View.OnClickListener {
    private final RegisterInfoSettingActivity activity;

    RegisterInfoSubmitClickListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleSubmitClick();
    }
}
