package cn.com.renlaza.diandi.ui.register;

import android.view.View;

/**
 * Sends the avatar click to showPhotoSourceDialog on the info setting screen.
 */
class RegisterInfoSubmitClickListener implements View.OnClickListener {
    private final RegisterInfoSettingActivity activity;

    RegisterInfoSubmitClickListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoSourceDialog();
    }
}
