/*
 * Handles a pull-down refresh result. It hides the new-message notice, replaces feedItems with the
 * returned messages converted to SpaceMessage2 items and refreshes the adapter. On error only the
 * refresh indicator stops, and the current feed stays in place.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class RefreshLoadCallback implements ResultCallback<List>
{
    final PullRefreshListener refreshListener;

    RefreshLoadCallback(PullRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable t)
    {
        if (RefreshLoadCallback.this.refreshListener.fragment.adapter != null) {
            RefreshLoadCallback.this.refreshListener.fragment.refreshList.onRefreshComplete();
        }
    }

    @Override
    public void onNext(List spaceMessages)
    {
        RefreshLoadCallback.this.refreshListener.fragment.hideNewSpaceNotice();

        // Clearing before the loop makes the list show exactly the returned page; an empty result
        // leaves the feed empty.
        RefreshLoadCallback.this.refreshListener.fragment.feedItems.clear();

        for (SpaceMessage message : (List<SpaceMessage>) spaceMessages)
        {
            Long firstCid = Long.valueOf(0);
            // Keeps only the first comma-separated target circle id. A leading empty entry, as in
            // ",7", leaves the id at 0.
            String cid = message.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cid)) {
                firstCid = Long.valueOf(Long.parseLong(cid));
            }
            SpaceMessage2 feedItem = new SpaceMessage2(message.getMid(), message.getUid(), firstCid, message.getContentType(), RefreshLoadCallback.this.refreshListener.fragment);

            RefreshLoadCallback.this.refreshListener.fragment.addFeedItem(feedItem, message);

            RefreshLoadCallback.this.refreshListener.fragment.feedItems.addLast(feedItem);
        }
        // Both UI updates are skipped while no adapter exists; feedItems is still rebuilt.
        if (RefreshLoadCallback.this.refreshListener.fragment.adapter != null) {
            RefreshLoadCallback.this.refreshListener.fragment.adapter.notifyDataSetChanged();
            RefreshLoadCallback.this.refreshListener.fragment.refreshList.onRefreshComplete();
        }
    }
}
