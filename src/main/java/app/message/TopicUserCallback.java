package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.User;
import dz.h_2;

import java.util.List;

class TopicUserCallback implements h_2<List> {

    final MessageNotice owner;
    final Topic topic;

    TopicUserCallback(MessageNotice owner,Topic topic){
        this.owner = owner;
        this.topic= topic;
    }

    @Override
    public void a(List value) {
        User user = (User) value.get(0);
        owner.setText(String.format(owner.listener.getContext().getString(R.string.new_topic_message), user.getDisplayName(), topic.getTopicName()));
        owner.listener.onResult(owner);
    }

    @Override
    public void a(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void a() {

    }

}
