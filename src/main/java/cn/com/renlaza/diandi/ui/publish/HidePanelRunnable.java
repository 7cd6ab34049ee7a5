/*
 * Refreshes the activity's input layout and then always hides the emoji panel. Unlike
 * EmojiNoticeRunnable, it leaves the toggle icon unchanged.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class HidePanelRunnable implements Runnable {
    final PublishSpaceStatusActivity2 activity;

    HidePanelRunnable(PublishSpaceStatusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateInputLayout();
        activity.emojiPanel.setVisibility(View.GONE);
    }
}
