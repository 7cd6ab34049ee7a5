/*
 * Runs on the UI thread for an AvatarLoadTask and passes its loaded avatar, title, session id and
 * tag to the shared session manager.
 */
package cn.com.renlaza.diandi.ui.homepage;

class AvatarUpdateTask implements Runnable {
    final AvatarLoadTask task;
    AvatarUpdateTask(AvatarLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        HomePageActivity2.sessionManager.updateSession(task.avatar, task.title, task.sessionId, task.tag);
    }
}
