/*
 * Receives the circle returned by a cover update started in CircleCoverUploadCallback; call
 * forwards each result to onCircleUpdated.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import event.EventListener;

class CircleUpdateSubscriber implements EventListener<Circle> {

    private final CircleCoverUploadCallback parent;

    CircleUpdateSubscriber(CircleCoverUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void call(Circle data) {
        onCircleUpdated(data);
    }

    public void onCircleUpdated(Circle data) {
    }
}
