/*
 * Click handler for sending a comment. It asks the fragment whether a reply is allowed, validates
 * the trimmed text, and resets the comment UI. It then posts the comment on an IO thread and
 * delivers the result on the main thread to CommentResultCallback.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.utilities.StringUtils;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;

class CommentSubmitListener implements View.OnClickListener {
    final HomeSpaceFragment owner;
    final SpaceMessage2 space;
    final long commentTo;
    final long messageId;

    CommentSubmitListener(HomeSpaceFragment owner, SpaceMessage2 spaceMessage, long messageId, long commentTo) {
        this.owner = owner;
        this.space = spaceMessage;
        this.messageId = messageId;
        this.commentTo = commentTo;
    }

    @Override
    public void onClick(View view) {
        // When the fragment refuses the reply, the method returns before reading the field, so the
        // typed text is kept.
        if (!owner.checkCanReply(space, messageId)) {
            return;
        }
        String pinglunString = owner.commentEdit.getText().toString().trim();
        // Input made only of spaces trims to "" and puts an error on the field instead of sending.
        if (pinglunString.equals(""))
            owner.commentEdit.setError(owner.getString(R.string.empty_comment));
        else {
            // The field is cleared, the keyboard and emoji panel hidden, and the box closed before
            // the request starts, so the UI does not wait for the server.
            owner.commentEdit.setText("");
            StringUtils.hideKeyboard(view);
            owner.optionsToggle.setVisibility(View.VISIBLE);
            owner.hideEmojiPanel();
            owner.commentBox.setVisibility(View.GONE);
            MessageRepository.getInstance()
                    .addComment(messageId, space.getId(), pinglunString, commentTo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new CommentResultCallback(this));
        }
    }
}
