/*
 * Copies a loaded topic into its TopicState: the topic name becomes the title, the topic's uid the
 * chat id, and a status-based flag the loaded state. It then asks the state's listener to refresh.
 */
package app.message;

import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model2.Topic;
import rx.Observer;

class TopicInfoCallback implements Observer<Topic> {

    final TopicState topicInfo;
    TopicInfoCallback(TopicState topicInfo){
        this.topicInfo = topicInfo;
    }

    @Override
    public void onNext(Topic value) {
        topicInfo.setTitle(value.getTopicName());
        topicInfo.setChatId(value.getUid());
        // Set true when the status is anything other than ValidityState.Valid, so a valid topic
        // leaves it false.
        topicInfo.setLoaded(value.getStatus() != ValidityState.Valid);
        if (topicInfo.listener != null)
            topicInfo.listener.refresh();
    }

    @Override
    public void onError(Throwable e1) {

    }

    @Override
    public void onCompleted() {

    }

}
