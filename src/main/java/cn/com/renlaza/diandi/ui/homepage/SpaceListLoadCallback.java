/*
 * Handles a feed page for the fragment. Each SpaceMessage becomes a SpaceMessage2 item, is
 * registered through addFeedItem and appended to feedItems; items already there are not cleared.
 * The load-done footer is shown when the page is empty. The adapter is refreshed only if it
 * exists.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class SpaceListLoadCallback implements ResultCallback<List>
{
    final CircleSpaceFragment fragment;

    SpaceListLoadCallback(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable t)
    {
        // Errors are printed and only stop the refresh indicator; feedItems keeps what it held.
        t.printStackTrace();
        if (SpaceListLoadCallback.this.fragment.adapter != null) {
            SpaceListLoadCallback.this.fragment.refreshList.onRefreshComplete();
        }
    }

    @Override
    public void onNext(List spaceMessages)
    {
        for (SpaceMessage message : (List<SpaceMessage>) spaceMessages)
        {
            Long firstCid = Long.valueOf(0);
            // Only the first comma-separated target circle id is used. For example, "5,8" gives 5,
            // and an empty first entry leaves 0.
            String cid = message.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cid)) {
                firstCid = Long.valueOf(Long.parseLong(cid));
            }
            SpaceMessage2 feedItem = new SpaceMessage2(message.getMid(), message.getUid(), firstCid, message.getContentType(), SpaceListLoadCallback.this.fragment);

            SpaceListLoadCallback.this.fragment.addFeedItem(feedItem, message);

            SpaceListLoadCallback.this.fragment.feedItems.addLast(feedItem);
        }
        // An empty page marks the end of the feed and shows the load-done footer; any non-empty
        // page hides it again.
        if (spaceMessages.size() <= 0) {
            SpaceListLoadCallback.this.fragment.showLoadDoneFooter();
        } else {
            SpaceListLoadCallback.this.fragment.hideLoadDoneFooter();
        }
        if (SpaceListLoadCallback.this.fragment.adapter != null) {
            SpaceListLoadCallback.this.fragment.adapter.notifyDataSetChanged();
            SpaceListLoadCallback.this.fragment.refreshList.onRefreshComplete();
        }
    }
}
