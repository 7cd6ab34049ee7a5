package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;

/**
 * Applies a reloaded circle to the activity. Errors and null results leave it unchanged.
 */
class CircleRefreshCallback implements dz.h_2<Circle> {
    final CircleNotifyHandler handler;

    CircleRefreshCallback(CircleNotifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable throwable) {
    }

    @Override
    public void a(Circle circle) {
        if (circle != null) {
            SingleCircleActivity2.updateCircleInfo(handler.activity, circle);
        }
    }
}
