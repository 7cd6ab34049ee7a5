/*
 * Takes a page of space messages and inserts each one into the fragment's shared item list right
 * after the locally sending entries. It then shows or hides the load-done footer and refreshes the
 * adapter and the pull-to-refresh view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import callback.ResultCallback;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.util.List;

class AppendSpaceMessagesCallback implements ResultCallback<List> {
    final HomeSpaceFragment owner;

    AppendSpaceMessagesCallback(HomeSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        owner.refreshListView.onRefreshComplete();
    }

    @Override
    public void onNext(List messages) {
        for (SpaceMessage message : (List<SpaceMessage>) messages) {
            // The size check avoids reading past the end when the list holds only sending items. A
            // message is skipped when its id equals the item at the insertion index, which after
            // the first insert is the message added just before.
            if (owner.spaceItems.size() > owner.localSendingCount.get()) {
                if (message.getMid().longValue() - owner.spaceItems.get(owner.localSendingCount.get()).getId().longValue() == 0L) {
                    continue;
                }
            }
            Long cid = 0L;
            // Only the first comma-separated target id is kept: "7,9" gives 7, while "" splits to
            // [""] and leaves cid at 0.
            String[] cids = message.getTargetCids().split(",");
            if (!TextUtils.isEmpty(cids[0])) {
                cid = Long.parseLong(cids[0]);
            }
            SpaceMessage2 item = new SpaceMessage2(message.getMid(), message.getUid(), cid, message.getContentType(), owner);
            owner.applyMessageUpdate(item, message);
            // Each item goes in at the same index, so a later message in the batch lands in front
            // of the earlier ones.
            owner.spaceItems.add(owner.localSendingCount.get(), item);
        }
        // An empty page means there is nothing more to load.
        if (messages.size() == 0) {
            owner.showLoadDone();
        } else {
            owner.hideLoadDone();
        }
        owner.adapter.notifyDataSetChanged();
        owner.refreshListView.onRefreshComplete();
    }
}
