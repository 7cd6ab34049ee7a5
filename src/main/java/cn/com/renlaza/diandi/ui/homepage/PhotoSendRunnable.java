/*
 * Main-thread step that sends the compressed camera photo through sendImageFile, passing -1 as the
 * topic id.
 */
package cn.com.renlaza.diandi.ui.homepage;

import java.io.File;

class PhotoSendRunnable implements Runnable {

    final PhotoCompressRunnable parent;
    final File file;

    PhotoSendRunnable(final PhotoCompressRunnable task, final File f) {
        this.parent = task;
        this.file = f;
    }

    @Override
    public void run() {
        parent.outer.sendImageFile(file.getAbsolutePath(), -1l);
    }
}
