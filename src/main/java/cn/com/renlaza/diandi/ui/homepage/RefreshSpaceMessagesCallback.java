/*
 * Replaces the fragment's item list with a fresh page. It sorts the messages in reverse natural
 * order, clears the list and the local-sending counter, and appends each message. Then it updates
 * the footer, the adapter and the scroll position.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import callback.ResultCallback;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.util.Collections;
import java.util.List;

class RefreshSpaceMessagesCallback implements ResultCallback<List> {
    final HomeSpaceFragment owner;

    RefreshSpaceMessagesCallback(HomeSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (owner.refreshListView != null) {
            owner.refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onNext(List messages) {
        // The list passed in is sorted in place, in reverse of the messages' own ordering.
        Collections.sort(messages, Collections.reverseOrder());
        owner.spaceItems.clear();
        // With the counter at 0, no entries count as locally sending, and later appended pages
        // insert at index 0.
        owner.localSendingCount.set(0);
        for (SpaceMessage message : (List<SpaceMessage>) messages) {
            // Only the last appended item is compared, so a repeat is dropped only when it
            // directly follows a message with the same id.
            if (owner.spaceItems.size() > 0) {
                if (message.getMid().longValue() - owner.spaceItems.getLast().getId().longValue() == 0L) {
                    continue;
                }
            }
            Long cid = 0L;
            // As when appending, only the first comma-separated target id is used, and an empty
            // first part keeps 0.
            String[] cids = message.getTargetCids().split(",");
            if (!TextUtils.isEmpty(cids[0])) {
                cid = Long.parseLong(cids[0]);
            }
            SpaceMessage2 item = new SpaceMessage2(message.getMid(), message.getUid(), cid, message.getContentType(), owner);
            owner.applyMessageUpdate(item, message);
            owner.spaceItems.addLast(item);
        }
        if (messages.size() == 0) {
            owner.showLoadDone();
        } else {
            owner.hideLoadDone();
        }
        // Without an adapter, nothing is redrawn or scrolled, but the list still holds the new
        // items.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
            owner.refreshListView.onRefreshComplete();
            // Selection 0 returns the list to its top.
            owner.listView.setSelection(0);
        }
    }
}
