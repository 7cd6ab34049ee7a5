/*
 * Shows four notification switches backed by the UserSetting from DiandiApplication and saves each
 * change. onCreateView binds the switches and loads their states. onResume then attaches one
 * listener per switch. Each listener writes its flag into the shared userSetting and restarts the
 * shared saveTask through the activity.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.ui.BaseFragment;
import cn.com.renlaza.diandi.widget.switcher.Switch;

public class NotificationSettingsFragment extends BaseFragment {

    Switch statusBarSwitch;
    Switch ringSwitch;
    Switch vibrateSwitch;
    Switch quietTimeSwitch;

    GlobalAppSettingsActivity activity;
    UserSetting userSetting = null;
    /**
     * Shared by all four listeners, and a new change cancels the pending save. The next save sends
     * the whole userSetting, so toggling ring and then vibrate in quick succession saves both
     * changes in the second task.
     */
    GlobalAppSettingsActivity.UpdateSettingsTask saveTask = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GlobalAppSettingsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_main_page_newmsg_coming, container, false);
        bindViews(v);
        loadSettings();
        return v;
    }

    private void loadSettings() {
        try {
            // If any call here throws, the error is printed and the switches not yet set keep
            // their layout state. If userSetting stays null, every listener ignores changes.
            userSetting = DiandiApplication.getInstance().getUserSetting();
            statusBarSwitch.setChecked(userSetting.getMessageSystemNotification());
            ringSwitch.setChecked(userSetting.getMessageMusic());
            vibrateSwitch.setChecked(userSetting.getMessageVibrate());
            quietTimeSwitch.setChecked(userSetting.getMessageBlock());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View v) {
        statusBarSwitch = (Switch) v.findViewById(R.id.new_msg_notice_in_status_bar_switcher);
        ringSwitch = (Switch) v.findViewById(R.id.new_msg_ring_notice_switcher);
        vibrateSwitch = (Switch) v.findViewById(R.id.new_msg_vibrate_notice_switcher);
        quietTimeSwitch = (Switch) v.findViewById(R.id.no_interupe_time_switcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set after loadSettings has called setChecked, so the loaded states do not
        // start a save; each resume installs fresh listeners.
        statusBarSwitch.setOnCheckedChangeListener(new StatusBarSwitchListener(this));

        ringSwitch.setOnCheckedChangeListener(new RingSwitchListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        quietTimeSwitch.setOnCheckedChangeListener(new QuietTimeSwitchListener(this));
    }

}
