/*
 * Runs on the main looper after AvatarLoadTask2 finishes. It passes that task's avatar, which may
 * be null, with its title and content to showNotificationAsync.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.R;

class FriendshipNoticeTask implements Runnable {
    @Override
    public void run() {
        HomePageActivity2.sessionManager.showNotificationAsync(this.task.avatar, this.task.activity.getString(R.string.friendship_request_notice), this.task.title, this.task.content);
    }

    final AvatarLoadTask2 task;

    FriendshipNoticeTask(AvatarLoadTask2 p1) {
        this.task = p1;
    }
}
