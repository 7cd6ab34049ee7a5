/*
 * Supplies one topic to a subscriber. While still subscribed, it queries the local topic table by
 * circle id and topic id and emits a stored row, then completes at once. Otherwise it subscribes a
 * TopicFetchCallback to the repository's topic list for the circle, and the callback picks out the
 * matching topic.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.TopicDao;

import reactive.Observable;
import rx.Subscriber;

class TopicOnSubscribe implements Observable.OnSubscribe<Topic> {
    final CircleRepository repository;
    final Long circleId;
    final Long topicId;

    TopicOnSubscribe(CircleRepository repository, Long circleId, Long topicId) {
        this.repository = repository;
        this.circleId = circleId;
        this.topicId = topicId;
    }

    @Override
    public void call(Subscriber<? super Topic> subscriber) {
        emitTopic(subscriber);
    }

    // emits the stored topic, or looks it up in the circle's fetched topics
    public void emitTopic(final Subscriber<? super Topic> aInScriber) {
        // An unsubscribed subscriber gets nothing, and no query runs.
        if (!aInScriber.isUnsubscribed()) {
            Topic localTopic = repository.daoSession.getTopicDao().queryBuilder()
                    .where(TopicDao.Properties.cid.eq(circleId), TopicDao.Properties.tid.eq(topicId))
                    .build().forCurrentThread().unique();
            if (localTopic != null) {
                aInScriber.onNext(localTopic);
                aInScriber.onCompleted();
            } else {
                // The callback keeps this object to read the ids and the subscriber to deliver the
                // match.
                repository.listTopics(circleId).subscribe(new TopicFetchCallback(this, aInScriber));
            }
        }
    }

}
