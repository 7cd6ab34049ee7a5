/*
 * Result callback for sending a comment. On error it reaches the fragment through the
 * SendCommentClick it holds and shows a network error toast in its activity.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

class SendCommentCallback2 implements ResultCallback<Comment> {
    final SendCommentClick click;

    SendCommentCallback2(SendCommentClick click) {
        this.click = click;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(click.fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Comment comment) {
    }
}
