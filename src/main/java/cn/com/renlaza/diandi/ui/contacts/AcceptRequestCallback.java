/*
 * Receives the RequestInfo returned after an accept click and updates the clicked row. The item
 * becomes Accepted only when the returned status is Accept, and the adapter is refreshed in every
 * onNext whatever the status.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import app.model.FriendRequestStatus;

class AcceptRequestCallback implements rx.Observer<RequestInfo> {
    final AcceptRequestClickListener owner;

    AcceptRequestCallback(AcceptRequestClickListener owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(RequestInfo record) {
        if (record.getRequestStatus() == FriendRequestStatus.Accept) {
            owner.item.setStatus(FriendshipRequestFragment.RequestStatus.Accepted);
        }
        owner.owner.notifyDataSetChanged();
    }
}
