/*
 * Posts to the QR container's UI thread, snapshots the container through its drawing cache, and
 * passes the bitmap to ShareHelper.shareInBackground for SHARE_MEDIA.WEIXIN, with two empty
 * strings and a null argument.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.graphics.Bitmap;

import app.share.ShareHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinShareRunnable implements Runnable {

    final WeixinShareClickListener owner;

    WeixinShareRunnable(WeixinShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.qrCodeContainer.post(new Runnable() {
            @Override
            public void run() {
                // The snapshot is taken inside the posted runnable because view drawing has to
                // happen on the UI thread.
                owner.activity.qrCodeContainer.setDrawingCacheEnabled(true);
                Bitmap bitmap = owner.activity.qrCodeContainer.getDrawingCache();
                ShareHelper.getInstance().shareInBackground(
                        owner.activity,
                        "", "", null,
                        bitmap, SHARE_MEDIA.WEIXIN);
            }
        });
    }
}
