/*
 * Inserts newer space messages, loaded by a pull-down refresh, at the top of the server part of
 * the home list, just after the localSendingCount items still being sent. The page is sorted
 * first, and each message is wrapped in a SpaceMessage2 and filled by applyMessageUpdate. The
 * adapter is then notified, the spinner stopped and the new-space notice hidden.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.util.Collections;
import java.util.List;

class PrependMessagesCallback implements rx.Observer<List> {
    final HomeRefreshListener refreshListener;

    /* Constructor. */

    PrependMessagesCallback(HomeRefreshListener refreshListener) { this.refreshListener = refreshListener; }

    /* Override methods. */

    @Override public void onCompleted() { }

    @SuppressWarnings("unchecked")
    @Override public void onNext(List spaceCollection)
    {
        // Every insert goes to the same index, so the sorted order is reversed on screen. With one
        // sending item, sorted a, b, c end up at indexes 1, 2, 3 as c, b, a.
        Collections.sort(spaceCollection);
        for (SpaceMessage msg : (List<SpaceMessage>) spaceCollection) {
            // The message is compared with the item now at index localSendingCount, which after an
            // insert is the message just added, so a returned copy of the top item is skipped.
            if (refreshListener.homeFragment.spaceItems.size() > refreshListener.homeFragment.localSendingCount.get()
            && msg.getMid() - refreshListener.homeFragment.spaceItems.get(refreshListener.homeFragment.localSendingCount.get()).getId() == 0)
            {
                // skip the message already at the top of the list.
                continue;
            }

            Long circleId = 0L;
            String _temp = msg.getTargetCids().split(",")[0];
            // Same circle-id rule as in the append path: the first comma-separated entry, or 0
            // when it is empty.
            if (!TextUtils.isEmpty(_temp)) { circleId = Long.parseLong(_temp); }

            SpaceMessage2 spaceItem = new SpaceMessage2(msg.getMid(), msg.getUid(), circleId, msg.getContentType(), refreshListener.homeFragment);
            HomeSpaceFragment.applyMessageUpdate(refreshListener.homeFragment, spaceItem, msg);
            refreshListener.homeFragment.spaceItems.add(refreshListener.homeFragment.localSendingCount.get(), spaceItem);
        }

        refreshListener.homeFragment.adapter.notifyDataSetChanged();
        refreshListener.homeFragment.refreshListView.onRefreshComplete();
        refreshListener.homeFragment.hideNewSpaceNotice();
    }

    /**
     * An error only stops the spinner; the new-space notice stays.
     */
    @Override public void onError(Throwable e)
    {
        e.printStackTrace();
        refreshListener.homeFragment.refreshListView.onRefreshComplete();
    }
}
