package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;

/**
 * Puts fresh participant and interested counts on the space fragment. A null circle and errors are
 * ignored.
 */
class CircleFetchCallback implements dz.h_2<Circle> {
    final NotifyEventSubscriber owner;
    CircleFetchCallback(NotifyEventSubscriber subscriber) {
        owner = subscriber;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Circle circle) {
        if (circle != null) {
            owner.owner.setParticipantCounts("" + circle.getCircleEParticipateCount(),
                    "" + circle.getCircleEInterestedCount());
        }
    }

    @Override
    public void a(Throwable t) {

    }
}
