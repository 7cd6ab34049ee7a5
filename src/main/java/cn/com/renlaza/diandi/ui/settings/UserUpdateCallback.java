/*
 * Observer for a profile-update request. On success it redraws the screen from the returned User
 * and logs the result. On failure it calls the fragment's resetRequestFields, shows the
 * network-error toast and logs.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import rx.Observer;

class UserUpdateCallback implements Observer<User>{
        final AccountSettingsFragment fragment;
        UserUpdateCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNext(User user) {
            fragment.showUserInfo(user);
            AccountSettingsFragment.LOG.info("update successful");
        }

        @Override
        public void onError(Throwable e) {
            // Runs before the toast; the returned User reaches showUserInfo only on the success
            // path.
            fragment.resetRequestFields();
            Toast.makeText(fragment.settingActivity, fragment.settingActivity.getString(R.string.request_denied_as_network_error),
                    Toast.LENGTH_SHORT).show();
            AccountSettingsFragment.LOG.info("update failed");

        }

        @Override
        public void onCompleted() {

        }
    }
