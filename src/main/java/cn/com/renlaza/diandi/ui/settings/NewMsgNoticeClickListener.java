/*
 * Forwards a tap on the new-message notification row of SettingMainFragment to the host activity's
 * showNewMsgNotice. The listener itself holds only the fragment reference.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class NewMsgNoticeClickListener implements View.OnClickListener{
        final SettingMainFragment fragment;

        NewMsgNoticeClickListener(SettingMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.activity.showNewMsgNotice();
        }
    }
