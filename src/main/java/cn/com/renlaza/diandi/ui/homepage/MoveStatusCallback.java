package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import errors.CodedException;

/**
 * A moved status: the feed is read again so its row shows its new circle. A refused move shows
 * the topic-change-failed toast, other failures the network error.
 */
class MoveStatusCallback implements ResultCallback<Message> {
    final SpaceAdapter owner;

    MoveStatusCallback(SpaceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Message message) {
        owner.fragment.reloadList();
    }

    @Override
    public void onFailure(Throwable e) {
        Toast.makeText(owner.context, e instanceof CodedException
                ? R.string.topic_change_failed_notice : R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
