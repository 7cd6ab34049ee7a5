/*
 * Click handler for choosing a topic. It asks MessageRepository to move the message whose id is
 * stored in emptyView's tag into topicId within the current circle. The request runs on the io
 * scheduler and reports on the main thread, and the action dialog is dismissed right away.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import app.circle.MessageRepository;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TopicSelectClickListener implements OnClickListener {

    final CircleChatFragment outer;

    TopicSelectClickListener(final CircleChatFragment fragment, final Long id) {
        outer = fragment;

        this.topicId = id;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens if the dialog's message view was already cleared or no topic id was
        // given.
        if (outer.emptyView == null || topicId == null) {
            return;
        }
        MessageRepository.getInstance().changeMessageTopic(topicId,
                Long.parseLong(outer.circleId), (Long) outer.emptyView.getTag())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TopicChangeCallback(this));

        // The dialog closes without waiting for the request; TopicChangeCallback reports failures
        // afterwards.
        if (outer.actionDialog != null) {
            outer.actionDialog.dismiss();
            outer.actionDialog = null;
        }
    }

    final Long topicId;
}
