/*
 * Holds a compressed photo file and, when run, has the compressor's owning activity show it; it is
 * posted to a view so it runs on the UI thread.
 */
package cn.com.renlaza.diandi.ui.publish;

import java.io.File;

class AddPhotoRunnable implements Runnable{
    final ImageCompressRunnable compressor;
    final File file;

    AddPhotoRunnable(ImageCompressRunnable r, File file) {
        compressor = r;
        this.file = file;
    }

    @Override
    public void run() {
        compressor.owner.showCapturedImage(file);
    }
}
