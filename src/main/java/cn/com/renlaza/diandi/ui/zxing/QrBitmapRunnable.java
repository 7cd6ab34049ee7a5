/*
 * Posted to the QR view so that showQrCode receives the composed bitmap on the UI thread instead
 * of the callback's thread.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.graphics.Bitmap;

class QrBitmapRunnable implements Runnable {

    final QrCodeCallback owner;
    final Bitmap bitmap;

    QrBitmapRunnable(QrCodeCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.activity.showQrCode(bitmap);
    }
}
