/*
 * Fills a message's embedded circle object from a fresh circle load and then hands the message
 * back to its listener. A null circle or an error leaves the object as it was and sends no
 * notification.
 */
package cn.com.renlaza.diandi.model.space;

import callback.ResultCallback;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleObjectCallback implements ResultCallback<Circle> {
    final SpaceMessage2 owner;
    final MCCircleObject object;

    CircleObjectCallback(SpaceMessage2 owner, MCCircleObject object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Circle circle) {
        if (circle != null) {
            // Count, logo, description and name are copied into the same object the message
            // content holds, so the listener sees the change through getContent.
            object.setCircleMemberCount( circle.getCircleMemberCount() );
            object.setCircleLogo( circle.getCircleLogo() );
            object.setCircleDescription( circle.getCircleDescription());
            object.setCircleName( circle.getCircleName());
            owner.listener.onResult( owner );
        }
    }
}
