/*
 * Refreshes the activity's input layout. If the emoji panel is still visible, it also hides the
 * panel and loads the emoji notice icon into the emoji toggle.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import am.h_2;
import cn.com.renlaza.diandi.R;

class EmojiNoticeRunnable implements Runnable {
    final PublishSpaceStatusActivity2 activity;

    EmojiNoticeRunnable(PublishSpaceStatusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateInputLayout();
        // When the panel is already GONE, the icon is left as it is.
        if (activity.emojiPanel.getVisibility() != View.GONE) {
            h_2.a(activity).load(R.drawable.publish_emoji_notice_icon).into(activity.emojiToggleIcon);
            activity.emojiPanel.setVisibility(View.GONE);
        }
    }
}
