package cn.com.renlaza.diandi.model.space;

import callback.ResultCallback;

import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.sdk.model2.Comment;

import java.util.List;

/**
 * Replaces a message's comment groups with a freshly loaded list and reports the message to the
 * requesting callback. An empty list clears every group and still reports. Errors print a stack
 * trace and report nothing.
 */
class CommentsCallback implements ResultCallback<List> {
    final SpaceMessage2 owner;
    final ContextCallback callback;

    CommentsCallback(SpaceMessage2 owner, ContextCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(List list) {
        // The groups are cleared before rebuilding, so a reload never duplicates comments.
        owner.getCommentsByKey().clear();

        // Each element is cast to Comment; addComment groups it by circle id.
        for (Comment comment : ((List<Comment>) list)) {
            owner.addComment( comment );
        }

        callback.onResult( owner );
    }
}
