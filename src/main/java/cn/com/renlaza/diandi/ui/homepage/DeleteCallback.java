/*
 * Handles the server's answer to a post deletion. On success it removes the post from the adapter
 * by the listener's ID and closes the delete dialog. On failure it closes the dialog and shows a
 * short delete-failed toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

class DeleteCallback implements ResultCallback<SpaceMessage> {
    final DeleteClickListener3 parent;

    DeleteCallback(DeleteClickListener3 deleteClickListener3) {
        this.parent = deleteClickListener3;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The dialog may not exist, hence the null check before dismissing.
        if (this.parent.owner.deleteDialog != null) {
            this.parent.owner.deleteDialog.dismiss();
        }

        Toast.makeText(this.parent.owner.homeView.activity, this.parent.owner.homeView.activity.getString(R.string.delete_failed), 0)
                .show();
    }

    @Override
    public void onResult(SpaceMessage response) {

        // The local list changes only after the server reports success.
        this.parent.owner.removeFeedItem(this.parent.id);

        if (this.parent.owner.deleteDialog != null) {
            this.parent.owner.deleteDialog.dismiss();
        }
    }

}
