/*
 * Reports the outcome of a topic deletion started by DeleteTopicClickListener2 as a short toast,
 * reaching the activity through that listener's host fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;

import rx.Observer;

/**
 * 删除主题回调
 */
class DeleteTopicCallback2 implements Observer<Topic> {

    final DeleteTopicClickListener2 parent;

    DeleteTopicCallback2(DeleteTopicClickListener2 listener) {
        parent = listener;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * This runs on the main thread because the listener observes on
     * AndroidSchedulers.mainThread(), which showing a toast requires.
     */
    @Override
    public void onNext(Topic topic) {
        Toast.makeText(parent.host.activity, R.string.topic_deleted_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(parent.host.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }
}
