/*
 * Sends a comment on one feed item when the send control is clicked. After a login check it reads
 * the shared comment box and rejects blank text with an inline error. Otherwise it clears the box,
 * hides the keyboard, emoji panel and comment container, and restores the publish view's opacity.
 * It then submits the comment on a background scheduler, with the outcome delivered to a
 * CommentCallback on the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import animation.AnimationUtils2;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.utilities.StringUtils;
import mainthread.MainThreadScheduler;
import app.circle.MessageRepository;
import scheduling.WorkerSchedulers;

class CommentSendListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final SpaceMessage2 item;
    /**
     * Passed to addComment as its last argument; the constructor receives it as a long named
     * position.
     */
    final long replyId;

    CommentSendListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, SpaceMessage2 spaceMessage2, long position) {
        this.owner = homeFeedAdapter;
        this.item = spaceMessage2;
        this.replyId = position;
    }

    @Override
    public void onClick(View v) {
        // When checkLogin returns false the click is ignored entirely.
        if (this.owner.homeView.activity.checkLogin()) {
            String text = this.owner.homeView.commentBox.getText().toString().trim();
            // Trimming comes first, so input made only of spaces counts as empty.
            boolean empty = text.equals("");
            if (empty) {
                owner.homeView.commentBox.setError(this.owner.homeView.activity.getString(R.string.empty_comment));
            } else {
                // The box is cleared before the request goes out, so the text now lives only in
                // the local variable passed to addComment.
                this.owner.homeView.commentBox.setText("");

                StringUtils.hideSoftKeyboard(v);
                this.owner.homeView.hideEmojiPanel();
                this.owner.homeView.commentBoxContainer.setVisibility(View.GONE);
                AnimationUtils2.setAlpha(this.owner.homeView.publishView, 1.0f);

                // circleId is held as a string and parsed here; a non-numeric value throws
                // NumberFormatException before any request starts.
                MessageRepository.getInstance().addComment(
                		Long.parseLong(this.owner.homeView.circleId), this.item.getId(), text, this.replyId)
						.subscribeOn(WorkerSchedulers.background()).observeOn(MainThreadScheduler.get()).subscribe(new CommentCallback(this));
            }
        }
    }

}
