/*
 * Shows a friend request notification once the requester's user lookup returns. It uses the avatar
 * and attached message from requestInfo and the first user's display name. An empty result shows
 * nothing, and errors are only printed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class FriendRequestCallback implements rx.Observer<List> {
    final HomePageActivity2 activity;
    final RequestInfo requestInfo;
    FriendRequestCallback(HomePageActivity2 activity, RequestInfo requestInfo) {
        this.activity = activity;
        this.requestInfo = requestInfo;
    }

    @Override
    public void onNext(List users) {
        if(users.size() > 0) {
            User user = (User) users.get(0);
            activity.showFriendRequestNotification(requestInfo.getRequesterAvatar(), user.getDisplayName(), requestInfo.getAttachMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
