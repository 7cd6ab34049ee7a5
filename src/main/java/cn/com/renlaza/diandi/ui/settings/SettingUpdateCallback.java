package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import rx.Observer;

/**
 * Shows a "change done" toast on the task's activity once a user setting update returns.
 * Completion and errors produce no feedback.
 */
class SettingUpdateCallback implements Observer<UserSetting> {

    /**
     * Gives access to the activity the toast is shown on.
     */
    final GlobalAppSettingsActivity.UpdateSettingsTask task;

    SettingUpdateCallback(GlobalAppSettingsActivity.UpdateSettingsTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(UserSetting data) {
        Toast.makeText(task.activity, R.string.change_done, Toast.LENGTH_SHORT).show();
    }
}
