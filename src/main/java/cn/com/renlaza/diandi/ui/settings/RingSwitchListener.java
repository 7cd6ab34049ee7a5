/*
 * Writes the ring switch into the fragment's userSetting as the message music flag and restarts
 * the shared save.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.CompoundButton;

class RingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationSettingsFragment fragment;

    RingSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a loaded userSetting the change is ignored and nothing is saved.
        if (fragment.userSetting != null) {
            fragment.userSetting.setMessageMusic(Boolean.valueOf(isChecked));
            // The earlier task is cancelled first, so only the task for the latest change is left
            // uncancelled.
            if (fragment.saveTask != null) {
                fragment.saveTask.cancel(true);
            }
            fragment.saveTask = fragment.activity.newUpdateSettingsTask();
            fragment.saveTask.execute(fragment.userSetting);
        }
    }
}
