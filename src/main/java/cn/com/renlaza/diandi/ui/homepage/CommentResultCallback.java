/*
 * Receives the outcome of a comment post started by CommentSubmitListener. A success needs no UI
 * work because the input was already cleared and hidden. Any error shows a short network-error
 * toast on the owning fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

class CommentResultCallback implements ResultCallback<Comment> {
    final CommentSubmitListener listener;

    CommentResultCallback(CommentSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(listener.owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Comment comment) {
        //空方法
    }
}
