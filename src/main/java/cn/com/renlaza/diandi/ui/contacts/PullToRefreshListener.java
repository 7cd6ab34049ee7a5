/*
 * Loads a user's personal space for a UserSpaceFragment on pull gestures. Each load runs on the io
 * scheduler and delivers on the main thread. Pulling down starts from Long.MAX_VALUE, takes the
 * last flag from current connectivity and reports to RefreshSpaceCallback. Pulling up continues
 * from the last item's id with that flag false and reports to SpaceListCallback.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.ListView;

import app.circle.MessageRepository;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshView;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;

class PullToRefreshListener implements PullToRefreshView.OnRefreshListener2<ListView> {
    final UserSpaceFragment owner;

    PullToRefreshListener(UserSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshView<ListView> refreshView) {
        MessageRepository.getInstance().loadPersonalSpace(owner.uid, Long.MAX_VALUE, true, DianDiApp.getNetworkConnected())
                .subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new RefreshSpaceCallback(this));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshView<ListView> refreshView) {
        // An empty spaceList falls back to Long.MAX_VALUE, the same start as a pull-down.
        MessageRepository.getInstance().loadPersonalSpace(owner.uid,
                owner.spaceList.size() > 0 ? owner.spaceList.getLast().getId() : Long.MAX_VALUE, true, false)
                .subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new SpaceListCallback(this));
    }
}
