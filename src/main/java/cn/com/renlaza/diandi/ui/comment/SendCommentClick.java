/*
 * Click handler for the comment box's send button. After the phone-bound check passes, it checks
 * the trimmed text, clears and closes the input, then sends the comment through MessageRepository.
 * The work runs on the background scheduler and the result comes back on the main thread to
 * SendCommentCallback2.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.utilities.StringUtils;
import schedulers.Schedulers;
import mainthread.MainThreadScheduler;

class SendCommentClick implements View.OnClickListener {
    final ItemDetailFragment fragment;
    final SpaceMessage2 post;
    final long userId;
    final long targetId;

    SendCommentClick(ItemDetailFragment fragment, SpaceMessage2 post, long currentUserId, long targetUserId) {
        this.fragment = fragment;
        this.post = post;
        this.userId = currentUserId;
        this.targetId = targetUserId;
    }

    @Override
    public void onClick(View v) {
        // When checkPhoneBound returns false, the click stops here and nothing is sent.
        if (!fragment.checkPhoneBound(post, userId)) {
            return;
        }

        String commentText = fragment.commentEditBox.getText().toString().trim();
        // Whitespace-only input trims to empty, so it gets the empty_comment error on the edit box
        // instead of being sent.
        if (commentText.equals("")) {
            fragment.commentEditBox.setError(fragment.activity.getString(R.string.empty_comment));
        } else {
            // The input is cleared and hidden before the request starts, so after a failure the
            // typed text is gone and only the toast shows.
            fragment.commentEditBox.setText("");
            StringUtils.hideKeyboard(v);
            fragment.hideEmojiPanel();
            fragment.commentBoxContainer.setVisibility(View.GONE);
            MessageRepository.getInstance().addComment(userId, targetId, commentText, null)
                    .subscribeOn(Schedulers.background())
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new SendCommentCallback2(this));
        }
    }
}
