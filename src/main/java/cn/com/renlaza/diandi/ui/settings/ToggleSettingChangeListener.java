/*
 * Reacts to the find-by-phone switch. It writes the new checked state into the fragment's
 * userSetting and sends the whole setting through UserManager. The call runs on the io scheduler
 * and reports on the main thread through ToggleSettingCallback.
 */
package cn.com.renlaza.diandi.ui.settings;

import app.circle.UserManager;
import android.widget.CompoundButton;

class ToggleSettingChangeListener implements CompoundButton.OnCheckedChangeListener{
                final AccountSettingsFragment fragment;

                ToggleSettingChangeListener(AccountSettingsFragment fragment) {
                    this.fragment = fragment;
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // While userSetting is null a toggle sends nothing; only the switch's own
                    // checked state changes.
                    if (fragment.userSetting != null) {
                        fragment.userSetting.setFindByPhone(isChecked);
                        UserManager.getInstance().updateUserSetting(fragment.userSetting)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ToggleSettingCallback(this));
                    }
                }
            }
