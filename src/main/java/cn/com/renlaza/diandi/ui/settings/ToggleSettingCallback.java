/*
 * Reports the result of a user-setting update started by ToggleSettingChangeListener. Any emitted
 * UserSetting brings a success toast and any error brings the network error toast. It reaches the
 * activity through the listener's fragment reference. The returned UserSetting is not stored, and
 * on error nothing here changes the switch or the fragment's userSetting back.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import rx.Observer;

class ToggleSettingCallback implements Observer<UserSetting>{
                    final ToggleSettingChangeListener listener;

                    ToggleSettingCallback(ToggleSettingChangeListener listener) {
                        this.listener = listener;
                    }

                    @Override
                    public void onNext(UserSetting userSetting) {
                        Toast.makeText(listener.fragment.settingActivity,
                                R.string.setting_done_success, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(listener.fragment.settingActivity,
                                R.string.network_error_notice, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }
