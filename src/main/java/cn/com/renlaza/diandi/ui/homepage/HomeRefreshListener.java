/*
 * Pull-to-refresh handler for the home list. It loads pages from MessageRepository on an IO thread
 * and delivers them on the main thread. Pulling down asks for messages relative to the first item
 * after the locally sending ones and hands them to PrependMessagesCallback. Pulling up asks
 * relative to the last item and hands them to AppendMessagesCallback.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.ListView;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshView;

class HomeRefreshListener implements PullToRefreshView.OnRefreshListener2<ListView> {
    final HomeSpaceFragment homeFragment;

    /* Constructor. */

    HomeRefreshListener(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override
    public void onPullDownToRefresh(PullToRefreshView<ListView> refreshView)
    {
        // The first localSendingCount items are local messages that are not yet confirmed. If the
        // list holds no more than those, no server item can serve as an anchor, so the whole list
        // is reloaded. For example, with 2 sending and 2 items in total, reloadList runs.
        if (homeFragment.spaceItems.size() <= homeFragment.localSendingCount.get()) {
            homeFragment.reloadList();
        } else {
            MessageRepository.getInstance()
                    .loadSpaceBefore(homeFragment.spaceItems.get(homeFragment.localSendingCount.get()).getId(), false)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PrependMessagesCallback(this));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshView<ListView> refreshView)
    {
        // An empty list uses Long.MAX_VALUE as the anchor id.
        MessageRepository.getInstance()
                .loadSpaceBefore(homeFragment.spaceItems.size() == 0 ? Long.MAX_VALUE : homeFragment.spaceItems.getLast().getId(), true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AppendMessagesCallback(this));
    }
}
