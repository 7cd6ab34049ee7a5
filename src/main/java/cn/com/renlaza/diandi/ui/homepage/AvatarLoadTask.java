/*
 * Loads a circular avatar for targetId when run and stores it in avatar. It then posts an
 * AvatarUpdateTask to the UI thread, so the session update happens there.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.Bitmap;

class AvatarLoadTask implements Runnable {
    final HomePageActivity2 activity;
    final String targetId;
    final String title;
    final String sessionId;
    final String tag;
    /**
     * Null until run fills it. It is written before the UI-thread task is posted, and
     * AvatarUpdateTask reads it.
     */
    Bitmap avatar;

    AvatarLoadTask(HomePageActivity2 activity, String targetId, String title, String sessionId, String tag) {
        this.activity = activity;
        this.targetId = targetId;
        this.title = title;
        this.sessionId = sessionId;
        this.tag = tag;
        this.avatar = null;
    }
    @Override
    public void run() {
        avatar = HomePageActivity2.loadCircleAvatar(activity, targetId);
        activity.runOnUiThread(new AvatarUpdateTask(this));
    }
}
