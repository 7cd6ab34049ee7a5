/*
 * Result callback for an add-comment request. Success and completion do nothing, while an error
 * prints its stack trace and shows a short network-error toast in the feed's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

class CommentCallback implements ResultCallback<Comment> {
    final CommentSendListener parent;

    CommentCallback(CommentSendListener commentSendListener) {
        this.parent = commentSendListener;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Duration 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(this.parent.owner.homeView.activity, R.string.network_error, 0).show();
    }

    @Override
    public void onResult(Comment response) {
    }
}
