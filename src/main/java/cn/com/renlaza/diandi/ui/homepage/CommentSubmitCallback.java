/*
 * Observer for a comment submission whose only visible effect is a network-error toast on failure.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

class CommentSubmitCallback implements rx.Observer<Comment> {
    final CommentSubmitListener3 owner;

    CommentSubmitCallback(CommentSubmitListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // The toast context is reached through the listener, its adapter and that adapter's
        // fragment up to the activity.
        Toast.makeText(owner.outer.outer.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Success needs no handling because the comment box was already cleared and hidden before the
     * request was sent.
     */
    @Override
    public void onNext(Comment comment) {
    }
}
