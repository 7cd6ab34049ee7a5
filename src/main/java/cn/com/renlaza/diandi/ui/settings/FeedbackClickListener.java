/*
 * Opens SubmitFeedbackActivity when the feedback row is tapped. The intent uses the host activity
 * as context but is launched through the fragment, with no extras and no result expected.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.SubmitFeedbackActivity;

class FeedbackClickListener implements View.OnClickListener{
        final SettingMainFragment fragment;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(fragment.activity, SubmitFeedbackActivity.class);
            fragment.startActivity(intent);
        }

        FeedbackClickListener(SettingMainFragment fragment) {
            this.fragment = fragment;
        }
    }
