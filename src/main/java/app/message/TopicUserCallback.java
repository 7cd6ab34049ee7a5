/*
 * Completes a topic-creation notice whose creator was missing from local contacts. The first user
 * from the search supplies the creator name, which is formatted with the topic name into the
 * new-topic text. The notice's listener is then notified.
 */
package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.User;
import rx.Observer;

import java.util.List;

class TopicUserCallback implements Observer<List> {

    final MessageNotice owner;
    final Topic topic;

    TopicUserCallback(MessageNotice owner,Topic topic){
        this.owner = owner;
        this.topic= topic;
    }

    @Override
    public void onNext(List value) {
        User user = (User) value.get(0);
        owner.setText(String.format(owner.listener.getContext().getString(R.string.new_topic_message), user.getDisplayName(), topic.getTopicName()));
        owner.listener.onResult(owner);
    }

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }

}
