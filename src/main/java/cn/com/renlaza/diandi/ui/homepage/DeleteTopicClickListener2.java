/*
 * On click, asks CircleRepository to delete the topic described by item, then closes the topic
 * dialog at once. It does not wait for the result, which DeleteTopicCallback2 reports.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.CircleRepository;
import app.message.TopicState;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 删除主题点击事件
 */
class DeleteTopicClickListener2 implements View.OnClickListener {

    final CircleChatFragment host;
    final TopicState item;

    DeleteTopicClickListener2(CircleChatFragment fragment, TopicState topicState) {
        host = fragment;
        item = topicState;
    }

    @Override
    public void onClick(View view) {
        // The request is subscribed on the io scheduler and its result is delivered on the main
        // thread, so the callback can show toasts directly.
        CircleRepository.getInstance().deleteTopic(item.getCircleId(), item.getTargetId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteTopicCallback2(this));
        if (host.topicDialog != null) {
            host.topicDialog.dismiss();
            host.topicDialog = null;
        }
    }
}
