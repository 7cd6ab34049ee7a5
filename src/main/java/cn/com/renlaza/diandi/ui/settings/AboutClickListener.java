/*
 * Handles a tap on the About row of SettingMainFragment. It opens the about page through the host
 * activity, hides the fragment's red-dot badge, and posts a ReddotClearedEvent on the app-wide
 * event bus.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

import cn.com.renlaza.diandi.DianDiApp;
import model.ReddotClearedEvent;

class AboutClickListener implements View.OnClickListener{
        final SettingMainFragment fragment;

        @Override
        public void onClick(View v) {
            fragment.activity.showAboutMe();
            fragment.reddotView.setVisibility(View.GONE);
            DianDiApp.getEventBus().post(new ReddotClearedEvent());
        }

        AboutClickListener(SettingMainFragment fragment) {
            this.fragment = fragment;
        }
    }
