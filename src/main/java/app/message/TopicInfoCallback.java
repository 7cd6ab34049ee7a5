package app.message;

import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model2.Topic;
import dz.h_2;

class TopicInfoCallback implements h_2<Topic> {

    final TopicState topicInfo;
    TopicInfoCallback(TopicState topicInfo){
        this.topicInfo = topicInfo;
    }

    @Override
    public void a(Topic value) {
        topicInfo.setTitle(value.getTopicName());
        topicInfo.setChatId(value.getUid());
        topicInfo.setLoaded(value.getStatus() != ValidityState.Valid);
        if (topicInfo.listener != null)
            topicInfo.listener.refresh();
    }

    /**
     * A failed load leaves title empty and loaded false, with no refresh.
     */
    @Override
    public void a(Throwable e1) {

    }

    @Override
    public void a() {

    }

}
