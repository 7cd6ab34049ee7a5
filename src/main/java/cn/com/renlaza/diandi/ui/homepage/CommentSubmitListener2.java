/*
 * Handles the send button of the inline comment box. Once the fragment approves the reply, it
 * trims the typed text, rejects an empty one, resets the input UI and posts the comment through
 * MessageRepository. The request runs on the io scheduler and reports to CommentSendCallback on
 * the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.utilities.StringUtils;

class CommentSubmitListener2 implements View.OnClickListener {
    /**
     * Package-visible so CommentSendCallback can reach the fragment's activity for its toast.
     */
    final HomeSpaceFragment fragment;
    private final SpaceMessage2 space;
    private final String id;

    CommentSubmitListener2(HomeSpaceFragment fragment, SpaceMessage2 space, String id) {
        this.fragment = fragment;
        this.space = space;
        this.id = id;
    }

    public void onClick(View view) {
        if (this.fragment.checkCanReply(this.space, Long.parseLong(this.id))) {
            String comment = this.fragment.commentEdit.getText().toString().trim();
            // Trimming runs first, so whitespace-only input such as "  " counts as empty and only
            // sets an error on the field.
            if (comment.equals("")) {
                this.fragment.commentEdit.setError(this.fragment.getString(R.string.empty_comment));
            } else {
                // The box is cleared and hidden before the request starts, so the typed text is
                // not put back if the send fails.
                this.fragment.commentEdit.setText("");
                StringUtils.hideKeyboard(this.fragment.commentEdit);
                this.fragment.optionsToggle.setVisibility(View.VISIBLE);
                this.fragment.hideEmojiPanel();
                this.fragment.commentBox.setVisibility(View.GONE);
                MessageRepository.getInstance().addComment(Long.parseLong(this.id), this.space.getId(), comment, null).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CommentSendCallback(this));
            }
        }

    }
}
