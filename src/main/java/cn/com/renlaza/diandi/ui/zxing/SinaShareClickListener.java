/*
 * Click handler that starts a new thread running SinaShareRunnable.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.view.View;

class SinaShareClickListener implements View.OnClickListener {

    final QRCodeReviewActivity activity;

    SinaShareClickListener(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new SinaShareRunnable(this)).start();
    }
}
