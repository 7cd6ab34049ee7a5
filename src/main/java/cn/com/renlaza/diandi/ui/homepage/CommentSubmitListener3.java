/*
 * Click handler for the comment send button. It validates the typed text, resets the comment UI
 * and submits the comment for the given circle and parent. It does nothing when the activity's
 * network check fails, and an empty comment only shows an error on the box. The request runs on
 * the io scheduler, and its result comes back on the main thread to CommentSubmitCallback.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class CommentSubmitListener3 implements View.OnClickListener {
    final long circleId;
    final long parentId;

    CommentSubmitListener3(CircleSpaceFragment.SpaceFeedAdapter outer, long circleId, long parentId) {
        this.outer = outer;
        this.circleId = circleId;
        this.parentId = parentId;
    }

    @Override
    public void onClick(View view) {
        if (outer.outer.activity.checkNetwork()) {
            // Trimming means input made only of spaces or newlines counts as empty and is
            // rejected.
            String commentText = outer.outer.commentBox.getText().toString().trim();
            if (commentText.equals("")) {
                outer.outer.commentBox.setError(outer.outer.activity.getString(R.string.empty_comment));
            } else {
                // The text was already captured above, so clearing the box here does not lose it.
                // A failed request does not put the text back, though.
                outer.outer.commentBox.setText("");
                StringUtils.hideKeyboard(view);
                outer.outer.hideEmojiPanel();
                outer.outer.commentBoxContainer.setVisibility(View.GONE);
                // The publish view is restored to full opacity as part of closing the comment
                // input.
                outer.outer.publishView.setAlpha(1.0f);
                // Add comment
                MessageRepository.getInstance().addComment(circleId, parentId, commentText, null)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CommentSubmitCallback(this));
            }
        }
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
