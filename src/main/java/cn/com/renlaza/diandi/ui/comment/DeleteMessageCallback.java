/*
 * Receives the result of deleting a message on the main thread and updates ItemDetailFragment to
 * match. On failure it prints the error, closes the delete dialog and shows a short toast. On
 * success it either leaves the screen or rebuilds the detail's circle list from the returned
 * message and reloads the comments. In every outcome the delete dialog is dismissed if one is
 * present.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.widget.Toast;

import app.model.ValidityState;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import model.IdHolder;

class DeleteMessageCallback implements rx.Observer<SpaceMessage> {
    final DeleteMessageClickListener clickListener;

    DeleteMessageCallback(DeleteMessageClickListener deleteMessageClickListener) {
        this.clickListener = deleteMessageClickListener;
    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
        if (clickListener.owner.deleteDialog != null) {
            clickListener.owner.deleteDialog.dismiss();
        }
        Toast.makeText(clickListener.owner.activity, R.string.delete_failed, 0).show();
    }

    @Override
    public void onNext(SpaceMessage spaceMessage) {
        // A null result, or one marked expired, means the whole message is gone. Its id is
        // posted on the event bus and this screen is left.
        if (spaceMessage == null || spaceMessage.getStatus() == ValidityState.Expired) {
            DianDiApp.getEventBus().post(new IdHolder(clickListener.owner.messageId));
            clickListener.owner.activity.onBackPressed();
        } else {
            // Circles are cleared before they are re-added, so the detail holds only the message's
            // remaining targets; for example, target cids "3,7" leave exactly circles 3 and 7.
            clickListener.owner.detail.getSortedCircles().clear();
            clickListener.owner.detail.addCircles(spaceMessage.getTargetCids()
                    .split(","));
            clickListener.owner.detail.loadComments(null, clickListener.owner);
        }
        if (clickListener.owner.deleteDialog != null) {
            clickListener.owner.deleteDialog.dismiss();
        }
    }

    @Override
    public void onCompleted() {
    }
}
