/*
 * Takes one space message as an anchor and reloads the message list from its id. The reload runs
 * on an IO thread, and its result goes on the main thread to the callback the fragment creates.
 * Without an id, the refresh is simply ended.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.MessageRepository;
import callback.ResultCallback;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;

class LoadSpaceMessageCallback implements ResultCallback<SpaceMessage> {
    final HomeSpaceFragment owner;

    LoadSpaceMessageCallback(HomeSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        //空方法
    }

    @Override
    public void onError(Throwable e) {
        // The list view may be null here, so the refresh is ended only when the view exists.
        if (owner.refreshListView != null) {
            owner.refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onNext(SpaceMessage spaceMessage) {
        // A null message and a message without an id are treated alike.
        Long sid = null == spaceMessage ? null : spaceMessage.getMid();
        if (null != sid) {
            MessageRepository.getInstance().loadSpaceMessages(sid, true, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(owner.createReloadCallback());
        } else if (owner.refreshListView != null) {
            owner.refreshListView.onRefreshComplete();
        }
    }
}
