package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.DianDiApp;
import dz.h_2;
import model.SettingsChangedEvent;

/**
 * Both the Boolean and the Throwable overloads post SettingsChangedEvent and finish the activity,
 * so the screen closes whichever one is called.
 */
class FinishOnResultCallback implements h_2<Boolean>{
        final AccountSettingsFragment fragment;

        FinishOnResultCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void a(Boolean aBoolean) {
            DianDiApp.getEventBus().post(new SettingsChangedEvent());
            fragment.settingActivity.finish();
        }

        @Override
        public void a(Throwable e) {
            DianDiApp.getEventBus().post(new SettingsChangedEvent());
            fragment.settingActivity.finish();
        }

        @Override
        public void a() {

        }
    }
