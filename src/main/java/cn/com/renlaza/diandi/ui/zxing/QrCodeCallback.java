/*
 * Turns a ShareMapping into a displayed QR code. It encodes the full URI as a 205 dp square, draws
 * it onto a same-sized ARGB canvas filled with an opaque background, and posts that bitmap to the
 * UI thread through QrBitmapRunnable.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.WriterException;

import cn.com.renlaza.diandi.sdk.responses.ShareMapping;

import callback.ResultCallback;

class QrCodeCallback implements ResultCallback<ShareMapping> {

    final QRCodeReviewActivity activity;

    QrCodeCallback(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ShareMapping shareMapping) {
        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = activity.encodeQrCode(shareMapping.getFullUri(), activity.dpToPx(205.0F));
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }
        Bitmap target = Bitmap.createBitmap(activity.dpToPx(205.0F), activity.dpToPx(205.0F), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // Opaque fill under the code, so any transparent pixels in the encoded bitmap end up
        // solid.
        canvas.drawColor(0xFFFAFAFA);
        canvas.drawBitmap(qrCodeBitmap, 0, 0, new Paint());
        if (null != qrCodeBitmap) {
            // The encoded bitmap is recycled once it has been drawn onto target; only target is
            // posted.
            qrCodeBitmap.recycle();
        }
        activity.qrCodeView.post(new QrBitmapRunnable(this, target));
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
