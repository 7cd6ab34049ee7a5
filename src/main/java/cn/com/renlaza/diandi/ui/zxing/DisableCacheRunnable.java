/*
 * Turns off the drawing cache on the review activity's QR container, which the save and share
 * paths turn on before they capture it.
 */
package cn.com.renlaza.diandi.ui.zxing;

class DisableCacheRunnable implements Runnable {


    final QRCodeReviewActivity activity;

    DisableCacheRunnable(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.qrCodeContainer.setDrawingCacheEnabled(false);
    }
}
