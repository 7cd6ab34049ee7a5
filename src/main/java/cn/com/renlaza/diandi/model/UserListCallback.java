/*
 * Receives the result of a server user search for a UserProfileLoader. The first entry fills the
 * loader's avatar and name fields and triggers a redraw. An empty list and errors both leave the
 * loader unchanged.
 */
package cn.com.renlaza.diandi.model;

import callback.ResultCallback;

import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class UserListCallback implements ResultCallback<List> {
    final UserProfileLoader owner;

    UserListCallback(UserProfileLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List list) {
        // Only the first element is used, and it is cast to User. An empty list returns without
        // calling refresh.
        if (list.size() > 0) {
            User user = (User) list.get(0);
            // The user's avatar goes into the loader's nickname slot, matching what the other
            // lookup paths store there.
            owner.setNickname(user.getAvatar());
            owner.setDisplayName(user.getDisplayName());
            if (owner.callback != null) {
                owner.callback.refresh();
            }
        }
    }
}
