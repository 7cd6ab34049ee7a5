/*
 * Sends the text in the comment box as a new comment on the message, under the given user and
 * circle.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.utilities.StringUtils;
import app.circle.MessageRepository;

class SendCommentClickListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	final SpaceMessage2 message;
	final long userId, circleId;
	SendCommentClickListener(ItemDetailFragment fragment, SpaceMessage2 message, long userId, long circleId){
		this.fragment = fragment;
		this.message = message;
		this.userId = userId;
		this.circleId = circleId;
	}
	@Override
	public void onClick(View v) {
		// Nothing happens unless checkPhoneBound passes for this message and user.
		if(fragment.checkPhoneBound(message, userId)){
			String text = fragment.commentEditBox.getText().toString().trim();
			// Text that is empty after trimming, such as "   ", is rejected with an error on the
			// edit box and no request is sent.
			if(text.equals("")){
				fragment.commentEditBox.setError(fragment.activity.getString(R.string.empty_comment));
			}
			else{
				// The box is cleared and the input closed before the request, so a failed send
				// shows only the error toast.
				fragment.commentEditBox.setText("");
				StringUtils.hideKeyboard(v);
				fragment.hideEmojiPanel();
				fragment.commentBoxContainer.setVisibility(View.GONE);
				MessageRepository.getInstance()
				.addComment(userId, message.getId(), text, circleId)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new SendCommentCallback(SendCommentClickListener.this));
			}
		}
	}
}
