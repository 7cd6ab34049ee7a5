/*
 * Handles the circle found by the search by id that CircleLoadCallback2 starts when its local
 * result is null. It copies the circle's fields into a new CircleInfo on the owner's activity and
 * shows it.
 */
package cn.com.renlaza.diandi.ui.publish;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import rx.functions.Action1;

class CircleFallbackCallback implements Action1 {
    final CircleLoadCallback2 owner;

    CircleFallbackCallback(CircleLoadCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object event) {
        // Action1 is used raw, so the event arrives as Object and is cast to Circle.
        applyCircle((Circle) event);
    }

    public void applyCircle(Circle circle) {
        owner.activity.circleInfo = owner.activity.new CircleInfo(circle.getCid(), circle.getCircleName(),
                circle.getCircleLogo(), circle.getCircleDescription(), circle.getCircleMemberCount(),
                circle.getCircleOwner(), circle.getCircleEAddr(),
                circle.getCircleEStartTime(), circle.getCircleEEndTime(), circle.getCircleType());
        owner.activity.showCircleInfo();
    }

}
