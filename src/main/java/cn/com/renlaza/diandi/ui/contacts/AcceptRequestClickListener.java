/*
 * Click handler for one friend-request row. It sends the row's remark to
 * RelationManager.handleAddContact with true and hands the result to AcceptRequestCallback, which
 * reaches the item and adapter back through this listener's fields.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import app.circle.RelationManager;

class AcceptRequestClickListener implements View.OnClickListener {
    final FriendshipRequestFragment.FriendshipRequestAdapter owner;
    final FriendshipRequestFragment.FriendshipRequest item;

    AcceptRequestClickListener(FriendshipRequestFragment.FriendshipRequestAdapter owner, FriendshipRequestFragment.FriendshipRequest item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The call runs on the io scheduler and its result arrives on the Android main thread,
        // because the callback changes adapter data and views.
        RelationManager.getInstance().handleAddContact(item.getRemark(), true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AcceptRequestCallback(this));
    }
}
