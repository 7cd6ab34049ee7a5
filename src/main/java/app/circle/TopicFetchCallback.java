/*
 * Relays a topic list to a subscriber waiting for one topic. onNext emits each topic whose cid and
 * tid equal the parent's ids, then completes. Errors and completion from the source pass straight
 * through.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Topic;

import callback.ResultCallback;
import rx.Subscriber;

import java.util.List;

class TopicFetchCallback implements ResultCallback<List<Topic>> {
    final TopicOnSubscribe parent;
    final Subscriber subscriber;

    TopicFetchCallback(TopicOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onCompleted() {
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        subscriber.onError(throwable);
    }

    @Override
    public void onNext(List<Topic> topics) {
        for (Topic topic : topics) {
            if (parent.circleId.equals(topic.getCid()) && parent.topicId.equals(topic.getTid())) {
                subscriber.onNext(topic);
            }
        }
        // Completes after the first list, so a list with no match leaves the subscriber completed
        // without a value.
        subscriber.onCompleted();
    }
}
