/*
 * Fills the review screen from a loaded Circle with its logo, name and description, then requests
 * to join by its cid. Both calls pass false, where UserReviewCallback passes true. Errors are only
 * logged.
 */
package cn.com.renlaza.diandi.ui.zxing;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import callback.ResultCallback;

class CircleReviewCallback implements ResultCallback<Circle> {

    final QRCodeReviewActivity activity;

    CircleReviewCallback(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Circle circle) {
        activity.updateInfo(circle.getCircleLogo(), circle.getCircleName(), circle.getCircleDescription(), false);
        activity.requestJoin(circle.getCid(), false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
