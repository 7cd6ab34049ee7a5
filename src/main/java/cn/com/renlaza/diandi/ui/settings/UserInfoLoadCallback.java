package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.sdk.model2.User;
import dz.h_2;

/**
 * Shows the loaded user. A Throwable is ignored, leaving whatever the screen already shows.
 */
class UserInfoLoadCallback implements h_2<User>{
        final AccountSettingsFragment fragment;
        UserInfoLoadCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void a(User user) {
            fragment.showUserInfo(user);
        }

        @Override
        public void a(Throwable e) {

        }

        @Override
        public void a() {

        }
    }
