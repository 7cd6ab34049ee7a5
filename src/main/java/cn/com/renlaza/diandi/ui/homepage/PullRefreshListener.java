/*
 * Pull-to-refresh listener for the feed list. Pulling down reloads the newest messages through
 * MessageRepository for members, or runs a full refreshFeeds when the feed is empty. Pulling up
 * loads the page after the last item. Repository calls run on the IO scheduler and deliver to the
 * main thread, where RefreshLoadCallback or LoadMoreCallback update the fragment's feed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.ListView;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshView;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;

class PullRefreshListener implements PullToRefreshView.OnRefreshListener2<ListView>
{
    final CircleSpaceFragment fragment;

    PullRefreshListener(CircleSpaceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshView<ListView> view)
    {
        // Non-members get no pull-down reload; the indicator is simply stopped.
        if (!this.fragment.isMember)
        {
            if (this.fragment.adapter != null) {
                this.fragment.refreshList.onRefreshComplete();
            }
            return;
        }
        if (this.fragment.feedItems.size() < 1)
        {
            this.fragment.refreshFeeds();
        }
        else {
            MessageRepository.getInstance().refreshSpaceMessages(Long.valueOf(Long.parseLong(this.fragment.circleId)), true).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.instance()).subscribe(new RefreshLoadCallback(this));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshView<ListView> view)
    {
        // The cursor is the last feed item's id. When the feed is empty it is Long.MAX_VALUE, so
        // no loaded item bounds the request.
        MessageRepository.getInstance().loadCircleSpaceMessages(Long.valueOf(Long.parseLong(this.fragment.circleId)), Long.valueOf(this.fragment.feedItems.size() == 0 ? 9223372036854775807L : this.fragment.feedItems.getLast().getId().longValue()), Boolean.valueOf(true), true).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.instance()).subscribe(new LoadMoreCallback(this));
    }
}
