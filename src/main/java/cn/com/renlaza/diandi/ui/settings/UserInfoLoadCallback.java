/*
 * Shows the loaded User through the fragment's showUserInfo. Errors and completion are ignored, so
 * a failed load leaves the screen as it was, with no message.
 */
package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.sdk.model2.User;
import rx.Observer;

class UserInfoLoadCallback implements Observer<User>{
        final AccountSettingsFragment fragment;
        UserInfoLoadCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNext(User user) {
            fragment.showUserInfo(user);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {

        }
    }
