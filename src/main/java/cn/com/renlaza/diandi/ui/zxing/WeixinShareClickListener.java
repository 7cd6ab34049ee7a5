/*
 * Click handler that starts a new thread running WeixinShareRunnable.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.view.View;

class WeixinShareClickListener implements View.OnClickListener {


    final QRCodeReviewActivity activity;


    WeixinShareClickListener(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new WeixinShareRunnable(this)).start();
    }
}
