/*
 * A long press on the review screen opens the save dialog. Returning false leaves the long click
 * unconsumed, so the view's other long-click handling can still run.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.view.View;

class ReviewLongClickListener implements View.OnLongClickListener {


    final QRCodeReviewActivity activity;

    ReviewLongClickListener(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showSaveDialog();
        return false;
    }
}
