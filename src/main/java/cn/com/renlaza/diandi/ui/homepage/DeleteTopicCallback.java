/*
 * Reports the result of a topic deletion with a short toast on the owning fragment's activity: a
 * network-error notice on failure, a deleted notice for each emitted topic.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;

class DeleteTopicCallback implements rx.Observer<Topic> {
    final DeleteTopicClickListener owner;

    DeleteTopicCallback(DeleteTopicClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(owner.fragment.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Topic data) {
        Toast.makeText(owner.fragment.activity, R.string.topic_deleted_notice, Toast.LENGTH_SHORT).show();
    }
}
