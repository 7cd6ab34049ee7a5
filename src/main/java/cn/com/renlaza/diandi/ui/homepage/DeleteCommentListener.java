/*
 * Deletes one comment from a post on click. The request runs on a background scheduler and its
 * outcome goes to DeleteCommentCallback on the main thread. No connection check or dialog handling
 * happens here.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import mainthread.MainThreadScheduler;
import app.circle.MessageRepository;
import scheduling.WorkerSchedulers;

class DeleteCommentListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final Long postId;
    final Long commentId;

    DeleteCommentListener(CircleSpaceFragment.SpaceFeedAdapter feedAdapter, Long postId, Long commentId) {
        this.owner = feedAdapter;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View v) {
    	// Arguments are circle ID, post ID, then comment ID.
    	MessageRepository.getInstance().deleteComment(
                		Long.parseLong(this.owner.homeView.circleId), this.postId, this.commentId)
						.subscribeOn(WorkerSchedulers.background()).observeOn(MainThreadScheduler.get()).subscribe(new DeleteCommentCallback(this));
    }
}
