/*
 * Decodes a picked gallery image with decodeImage off the UI thread. It then posts the result,
 * which is null on failure, back to the UI thread through the preview image view.
 */
package cn.com.renlaza.diandi.ui.zxing;

import decode.ScanResult;

class DecodeQrRunnable implements Runnable {

    final TwoDimensionCodeScannerActivity activity;
    final String url;

    DecodeQrRunnable(TwoDimensionCodeScannerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void run() {
        ScanResult result = activity.decodeImage(url);
        activity.localImageView.post(new DecodeResultRunnable(this, result));
    }
}
