/*
 * Result callback for a comment deletion. Success reloads the parent post's comments and closes
 * the delete-comment dialog. Failure prints the error, closes that dialog and shows a short
 * delete-failed toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;

class DeleteCommentCallback implements ResultCallback<Boolean> {
    final DeleteCommentListener parent;

    DeleteCommentCallback(DeleteCommentListener deleteCommentListener) {
        this.parent = deleteCommentListener;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (this.parent.owner.deleteCommentDialog != null) {
            this.parent.owner.deleteCommentDialog.dismiss();
        }
        Toast.makeText(this.parent.owner.activity, R.string.delete_failed, 0).show();
    }

    @Override
    public void onResult(Boolean response) {
        // The Boolean value is not inspected, so any delivered result counts as success.
        this.parent.owner.reloadItemComments(this.parent.postId);
        if (this.parent.owner.deleteCommentDialog != null) {
            this.parent.owner.deleteCommentDialog.dismiss();
        }
    }
}
