/*
 * Appends an older page of space messages, loaded by a pull-up refresh, to the end of the home
 * fragment's list on the main thread. Each received SpaceMessage is wrapped in a SpaceMessage2,
 * filled by applyMessageUpdate and added last. The adapter is then told to redraw and the
 * pull-to-refresh spinner is stopped. An empty page shows the load-done marker; any other page
 * hides it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.util.List;

class AppendMessagesCallback implements rx.Observer<List> {
    final HomeRefreshListener refreshListener;

    /* Constructor. */

    AppendMessagesCallback(HomeRefreshListener refreshListener) { this.refreshListener = refreshListener; }

    /* Override methods. */

    @Override public void onCompleted() { }

    @SuppressWarnings("unchecked")
    @Override public void onNext(List spaceCollection)
    {
        // Each message is compared with whatever is last at that moment, which is the anchor item
        // at first and the message just appended later on. A repeat is dropped only when the list
        // holds more than the localSendingCount items still being sent.
        for (SpaceMessage msg : (List<SpaceMessage>) spaceCollection) {
            if (refreshListener.homeFragment.spaceItems.size() > refreshListener.homeFragment.localSendingCount.get()
            && msg.getMid() - refreshListener.homeFragment.spaceItems.getLast().getId() == 0)
            {
                // skip the message already at the end of the list.
                continue;
            }

            // The circle id is the first entry of the comma-separated target list, or 0 when that
            // entry is empty: "12,40" gives 12, and both "" and ",40" give 0.
            Long circleId = 0L;
            String _temp = msg.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(_temp)) { circleId = Long.parseLong(_temp); }

            SpaceMessage2 spaceItem = new SpaceMessage2(msg.getMid(), msg.getUid(), circleId, msg.getContentType(), refreshListener.homeFragment);
            HomeSpaceFragment.applyMessageUpdate(refreshListener.homeFragment, spaceItem, msg);
            refreshListener.homeFragment.spaceItems.addLast(spaceItem);
        }

        refreshListener.homeFragment.adapter.notifyDataSetChanged();
        refreshListener.homeFragment.refreshListView.onRefreshComplete();

        if (spaceCollection.size() == 0) { refreshListener.homeFragment.showLoadDone(); }
        else { refreshListener.homeFragment.hideLoadDone(); }
    }

    /**
     * An error only stops the spinner and leaves the list as it was.
     */
    @Override public void onError(Throwable e)
    {
        e.printStackTrace();
        refreshListener.homeFragment.refreshListView.onRefreshComplete();
    }
}
