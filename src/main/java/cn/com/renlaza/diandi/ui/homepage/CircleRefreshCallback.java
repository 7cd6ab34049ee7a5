/*
 * Observer that redraws the circle's header info after a user-change notification has caused the
 * circle to be reloaded.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleRefreshCallback implements rx.Observer<Circle> {
    final CircleNotifyHandler handler;

    CircleRefreshCallback(CircleNotifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Reload errors are dropped silently, and a null circle is ignored. The header keeps its old
     * data in both cases.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Circle circle) {
        if (circle != null) {
            SingleCircleActivity2.updateCircleInfo(handler.activity, circle);
        }
    }
}
