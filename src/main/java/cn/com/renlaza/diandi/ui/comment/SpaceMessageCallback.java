/*
 * Receives the loaded post for the detail screen. On success it converts the SpaceMessage into a
 * SpaceMessage2, binds it, stores it as fragment.detail and refreshes the view. A null message, or
 * error code 50004, shows the message_already_deleted_notice toast and leaves the screen.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextUtils;
import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import errors.CodedException;

class SpaceMessageCallback implements ResultCallback<SpaceMessage> {
    final ItemDetailFragment fragment;

    SpaceMessageCallback(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof CodedException) {
            CodedException exception = (CodedException) throwable;
            switch (exception.getCode()) {
                case 50004:
                    Toast.makeText(fragment.activity, R.string.message_already_deleted_notice, Toast.LENGTH_SHORT).show();
                    fragment.activity.finish();
                    return;
            }
        }
        // Any other error, coded or not, is only logged.
        ItemDetailFragment.log.info(throwable.getMessage());
    }

    @Override
    public void onSuccess(SpaceMessage msg) {
        if (msg == null) {
            // The toast and the back press are skipped once the fragment is being removed or is
            // detached.
            if (!fragment.isRemoving() && !fragment.isDetached()) {
                Toast.makeText(fragment.activity, R.string.message_already_deleted_notice, Toast.LENGTH_SHORT).show();
                fragment.activity.onBackPressed();
            }
        } else {
            Long groupId = 0L;
            // Only the first comma-separated target cid becomes the group id: for "12,34" it is
            // 12, and an empty first entry leaves it 0.
            String firstTargetCid = msg.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(firstTargetCid)) {
                groupId = Long.parseLong(firstTargetCid);
            }
            SpaceMessage2 result = new SpaceMessage2(msg.getMid(), msg.getUid(), groupId, msg.getContentType(), fragment);
            fragment.bindMessage(result, msg);
            // detail is assigned after binding, so readers of fragment.detail get an already bound
            // message.
            fragment.detail = result;

            // Binding and storing happen even while the fragment is leaving, and only the view
            // refresh is skipped.
            if (!fragment.isRemoving() && !fragment.isDetached()) {
                fragment.refreshView();
            }
        }
    }
}
