/*
 * Observer of the topic creation request. It ignores success and completion; on error it prints
 * the message and stack trace and shows the topic_create_failed toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import rx.Observer;

class TopicCreateCallback implements Observer<Topic> {

    final CircleChatFragment outer;

    TopicCreateCallback(final CircleChatFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        System.out.print("topic create error, " + throwable.getMessage());
        throwable.printStackTrace();
        Toast.makeText(outer.activity, outer.activity.getString(R.string.topic_create_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Topic topic) {
    }
}
