/*
 * On click, asks MessageRepository to delete the given message and comment ids. The work runs on
 * the IO scheduler, and DeleteMessageCallback receives the result on the Android main thread,
 * where it can touch views.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import app.circle.MessageRepository;

class DeleteMessageClickListener implements View.OnClickListener {
    final ItemDetailFragment owner;
    final Long messageId;
    final Long commentId;

    DeleteMessageClickListener(ItemDetailFragment itemDetailFragment, Long l, Long l2) {
        this.owner = itemDetailFragment;
        this.messageId = l;
        this.commentId = l2;
    }

    @Override
    public void onClick(View view) {
        MessageRepository.getInstance().deleteSpaceMessage(messageId, commentId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DeleteMessageCallback(this));
    }
}
