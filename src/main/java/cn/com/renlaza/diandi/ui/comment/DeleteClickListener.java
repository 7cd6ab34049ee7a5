/*
 * Deletes one comment, identified by message, circle and comment ids, when the confirm view is
 * clicked.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import app.circle.MessageRepository;

class DeleteClickListener implements View.OnClickListener{
	final Long messageId, circleId, commentId;
	final ItemDetailFragment fragment;
	
	DeleteClickListener(ItemDetailFragment fragment, Long messageId, Long circleId, Long commentId){
		this.fragment = fragment;
		this.messageId = messageId;
		this.circleId = circleId;
		this.commentId = commentId;
	}

	@Override
	public void onClick(View view) {
		// The delete runs on the io scheduler. Its result reaches DeleteCallback on the main
		// thread, where UI work is allowed.
		MessageRepository.getInstance()
			.deleteComment(messageId, circleId, commentId)
			.subscribeOn(rx.schedulers.Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new DeleteCallback(this));
	}
}
