/*
 * Runs on a worker thread. It writes the captured bitmap through saveBitmap and stores the
 * returned File in the activity's qrFile.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.graphics.Bitmap;

import java.io.File;

class SaveBitmapRunnable implements Runnable {

    final SaveImageItemListener owner;
    final Bitmap bitmap;

    SaveBitmapRunnable(SaveImageItemListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File src = owner.activity.saveBitmap(bitmap);
        owner.activity.qrFile = src;
    }
}
