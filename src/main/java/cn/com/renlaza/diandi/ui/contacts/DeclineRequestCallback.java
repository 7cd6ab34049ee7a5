/*
 * Receives the RequestInfo after a decline click. The row becomes Rejected only when the returned
 * status is Declined, the adapter refreshes in every onNext, and errors leave the row and list as
 * they are.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import app.model.FriendRequestStatus;

class DeclineRequestCallback implements rx.Observer<RequestInfo> {
    final DeclineRequestClickListener owner;

    DeclineRequestCallback(DeclineRequestClickListener owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(RequestInfo record) {
        if (record.getRequestStatus() == FriendRequestStatus.Declined) {
            owner.item.setStatus(FriendshipRequestFragment.RequestStatus.Rejected);
        }
        owner.owner.notifyDataSetChanged();
    }
}
