/*
 * Click handler for one friend-request row. It sends the row's remark to
 * RelationManager.handleAddContact with false, the one value that separates it from
 * AcceptRequestClickListener, and passes the result to DeclineRequestCallback.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import app.circle.RelationManager;

class DeclineRequestClickListener implements View.OnClickListener {
    final FriendshipRequestFragment.FriendshipRequestAdapter owner;
    final FriendshipRequestFragment.FriendshipRequest item;

    DeclineRequestClickListener(FriendshipRequestFragment.FriendshipRequestAdapter owner, FriendshipRequestFragment.FriendshipRequest item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Work runs on the io scheduler and the result is delivered on the main thread, where the
        // callback updates the adapter.
        RelationManager.getInstance().handleAddContact(item.getRemark(), false)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeclineRequestCallback(this));
    }
}
