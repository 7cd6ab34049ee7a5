/*
 * Handles the result of the pull-up request that PullRefreshListener starts. For members, each
 * SpaceMessage becomes a SpaceMessage2 item that is registered with the fragment and appended to
 * feedItems. The load-done footer is then toggled and the adapter refreshed. For non-members the
 * returned list is ignored and the fragment's public feed loaders run instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class LoadMoreCallback implements ResultCallback<List>
{
    final PullRefreshListener refreshListener;

    LoadMoreCallback(PullRefreshListener refreshListener)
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
        if (LoadMoreCallback.this.refreshListener.fragment.adapter != null) {
            LoadMoreCallback.this.refreshListener.fragment.refreshList.onRefreshComplete();
        }
    }

    @Override
    public void onNext(List spaceMessages)
    {
        if (!LoadMoreCallback.this.refreshListener.fragment.isMember)
        {
            // An empty feed loads the first public page; otherwise the next public page is loaded.
            if (LoadMoreCallback.this.refreshListener.fragment.feedItems.size() < 1) {
                LoadMoreCallback.this.refreshListener.fragment.loadPublicFeeds();
            }
            else {
                LoadMoreCallback.this.refreshListener.fragment.loadMoreFeeds();
            }
            return;
        }
        for (SpaceMessage message : (List<SpaceMessage>) spaceMessages)
        {
            Long firstCid = Long.valueOf(0);
            // Only the first comma-separated target circle id is kept. For example, "12,34" gives
            // 12, while ",34" has an empty first entry and leaves the id at 0.
            String cid = message.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cid)) {
                firstCid = Long.valueOf(Long.parseLong(cid));
            }
            SpaceMessage2 feedItem = new SpaceMessage2(message.getMid(), message.getUid(), firstCid, message.getContentType(), LoadMoreCallback.this.refreshListener.fragment);

            LoadMoreCallback.this.refreshListener.fragment.addFeedItem(feedItem, message);

            LoadMoreCallback.this.refreshListener.fragment.feedItems.addLast(feedItem);
        }
        // An empty page means there is nothing more to load, so the load-done footer is shown; a
        // non-empty page hides it.
        if (spaceMessages.size() <= 0) {
            LoadMoreCallback.this.refreshListener.fragment.showLoadDoneFooter();
        } else {
            LoadMoreCallback.this.refreshListener.fragment.hideLoadDoneFooter();
        }
        // The appended items appear only after notifyDataSetChanged; onRefreshComplete then stops
        // the pull-up indicator.
        LoadMoreCallback.this.refreshListener.fragment.adapter.notifyDataSetChanged();
        LoadMoreCallback.this.refreshListener.fragment.refreshList.onRefreshComplete();
    }
}
