package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

/** A status deleted from a circle's space: it leaves the feed; a failure is told. */
class DeleteStatusCallback implements ResultCallback<SpaceMessage> {
    final CircleSpaceFragment.SpaceFeedAdapter adapter;

    DeleteStatusCallback(CircleSpaceFragment.SpaceFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(SpaceMessage message) {
        adapter.removeFeedItem(message.getMid());
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(adapter.fragment.activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
    }
}
