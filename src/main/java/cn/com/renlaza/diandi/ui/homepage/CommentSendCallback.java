/*
 * Observes the comment-send request. The sent comment and completion are ignored, and only a
 * failure is reported, as a short network-error toast in the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

class CommentSendCallback implements rx.Observer<Comment> {
    private final CommentSubmitListener2 listener;

    CommentSendCallback(CommentSubmitListener2 listener) {
        this.listener = listener;
    }

    public void onNext(Comment comment) {
    }

    public void onError(Throwable e) {
        Toast.makeText(this.listener.fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    public void onCompleted() {
    }
}
