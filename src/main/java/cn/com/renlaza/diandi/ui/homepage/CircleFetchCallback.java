/*
 * Observer for a circle reload started by the notify subscriber after a role update. Each non-null
 * circle writes its participate and interested counts, as text, into that subscriber's space
 * fragment; completion and errors are ignored.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleFetchCallback implements rx.Observer<Circle> {
    final NotifyEventSubscriber owner;
    CircleFetchCallback(NotifyEventSubscriber subscriber) {
        owner = subscriber;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Circle circle) {
        if (circle != null) {
            // Concatenating with an empty string turns each count into its text form.
            owner.owner.setParticipantCounts("" + circle.getCircleEParticipateCount(),
                    "" + circle.getCircleEInterestedCount());
        }
    }

    @Override
    public void onError(Throwable t) {

    }
}
