/*
 * Runs on the main thread to send one compressed image from ImageCompressTask through
 * sendImageFile, with the task's topicId.
 */
package cn.com.renlaza.diandi.ui.homepage;

import java.io.File;

class SendImageRunnable implements Runnable {

    final ImageCompressTask parent;
    final File file;

    SendImageRunnable(final ImageCompressTask task, final File f) {
        this.parent = task;
        this.file = f;
    }

    @Override
    public void run() {
        parent.outer.sendImageFile(file.getAbsolutePath(), parent.topicId);
    }
}
