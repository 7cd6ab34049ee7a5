package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

/**
 * Only the error path acts, with a network-error toast; success and completion are ignored.
 */
class CommentSendCallback implements dz.h_2<Comment> {
    private final CommentSubmitListener2 listener;

    CommentSendCallback(CommentSubmitListener2 listener) {
        this.listener = listener;
    }

    public void a(Comment comment) {
    }

    public void a(Throwable e) {
        Toast.makeText(this.listener.fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    public void a() {
    }
}
