/*
 * After a user lookup, shows a notification for targetId under the given title announcing the
 * topic. The format string receives the first user's display name, then the topic name. An empty
 * list shows nothing, and errors are only printed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class NewTopicCallback implements rx.Observer<List> {
    final HomePageActivity2 activity;
    final String targetId;
    final String title;
    /**
     * Only the topic's name is used, as the second format argument.
     */
    final Topic topic;
    final String sessionId;

    NewTopicCallback(HomePageActivity2 activity, String targetId, String title, Topic topic, String sessionId) {
        this.activity = activity;
        this.targetId = targetId;
        this.title = title;
        this.topic = topic;
        this.sessionId = sessionId;
    }

    @Override
    public void onNext(List users) {
        if(users.size() > 0) {
            User user = (User) users.get(0);
            activity.showNotificationAsync(targetId, title,
                    String.format(activity.getString(R.string.new_topic_message), user.getDisplayName(), topic.getTopicName()), sessionId);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
