/*
 * Adds the compressed photo's absolute path to the activity of the owning ImageCompressRunnable2,
 * running through a post to the content input view.
 */
package cn.com.renlaza.diandi.ui.publish;

import java.io.File;

class ScanCompleteRunnable implements Runnable {

    final File file;

    final ImageCompressRunnable2 owner;
    ScanCompleteRunnable(ImageCompressRunnable2 owner, File file){
        this.owner = owner;
        this.file = file;
    }
    @Override
    public void run() {
        owner.activity.addPhoto(file.getAbsolutePath());
    }
}
