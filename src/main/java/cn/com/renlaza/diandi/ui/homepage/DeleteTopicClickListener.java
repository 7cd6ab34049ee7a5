/*
 * Deletes a topic from its circle on click; the repository call runs on the io scheduler, its
 * result reaches DeleteTopicCallback on the main thread, and the topic dialog is closed at once
 * without waiting for that result.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.CircleRepository;
import app.message.TopicState;

class DeleteTopicClickListener implements View.OnClickListener {
    final CircleChatFragment fragment;
    final TopicState topic;

    DeleteTopicClickListener(CircleChatFragment fragment, TopicState topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        CircleRepository.getInstance().deleteTopic(topic.getCircleId(), topic.getTargetId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteTopicCallback(this));

        if (fragment.topicDialog != null) {
            fragment.topicDialog.dismiss();
            fragment.topicDialog = null;
        }
    }
}
