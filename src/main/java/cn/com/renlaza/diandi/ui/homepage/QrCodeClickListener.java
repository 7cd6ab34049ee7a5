/*
 * Opens QRCodeReviewActivity for this circle, passing circleId as "id" with isUser set to false,
 * then closes the popup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.zxing.QRCodeReviewActivity;


class QrCodeClickListener implements View.OnClickListener {
    final SingleCircleActivity2 activity;

    QrCodeClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, QRCodeReviewActivity.class);
        intent.putExtra("id", this.activity.circleId);
        intent.putExtra("isUser", false);
        this.activity.startActivity(intent);
        this.activity.closePopup();
    }
}
