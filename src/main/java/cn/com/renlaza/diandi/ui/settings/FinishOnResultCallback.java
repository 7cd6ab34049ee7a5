/*
 * Observer for a Boolean request whose outcome doesn't change what follows. On success and on
 * error alike it posts a SettingsChangedEvent on the app event bus and then finishes the settings
 * activity; the emitted value is ignored.
 */
package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.DianDiApp;
import rx.Observer;
import model.SettingsChangedEvent;

class FinishOnResultCallback implements Observer<Boolean>{
        final AccountSettingsFragment fragment;

        FinishOnResultCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNext(Boolean aBoolean) {
            DianDiApp.getEventBus().post(new SettingsChangedEvent());
            fragment.settingActivity.finish();
        }

        @Override
        public void onError(Throwable e) {
            // Because the error path matches the success path, a failed request still announces a
            // change and closes the screen.
            DianDiApp.getEventBus().post(new SettingsChangedEvent());
            fragment.settingActivity.finish();
        }

        @Override
        public void onCompleted() {

        }
    }
