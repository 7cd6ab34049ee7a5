/*
 * Click handler that starts a new thread running WeixinCircleShareRunnable.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.view.View;

class WeixinCircleShareClickListener implements View.OnClickListener {

    final QRCodeReviewActivity activity;

    WeixinCircleShareClickListener(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new WeixinCircleShareRunnable(this)).start();
    }
}
