package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import dz.h_2;

/**
 * Only failures are handled, with a toast; completion and the created topic are ignored.
 */
class TopicCreateCallback implements h_2<Topic> {

    final CircleChatFragment outer;

    TopicCreateCallback(final CircleChatFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable throwable) {
        System.out.print("topic create error, " + throwable.getMessage());
        throwable.printStackTrace();
        Toast.makeText(outer.activity, outer.activity.getString(R.string.topic_create_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(Topic topic) {
    }
}
