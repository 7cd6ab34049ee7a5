/*
 * Receives a circle-member lookup for a UserProfileLoader. A member's avatar and nick fields are
 * copied into the loader and its Refreshable is asked to redraw. An error or a null member sends
 * the loader on to its server search instead.
 */
package cn.com.renlaza.diandi.model;

import callback.ResultCallback;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;

class CircleUserCallback implements ResultCallback<CircleUser> {
    final UserProfileLoader owner;

    CircleUserCallback(UserProfileLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        owner.fetchFromServer();
    }

    @Override
    public void onNext(CircleUser user) {
        if (user == null) {
            owner.fetchFromServer();
        } else {
            // The member's avatar goes into the loader's nickname slot and the member's nick into
            // its display name; UserProfileLoader reads them back through the same pair of
            // setters.
            owner.setNickname(user.getCustomUserAvatar());
            owner.setDisplayName(user.getCustomUserNick());
            if (owner.callback != null) {
                owner.callback.refresh();
            }
        }
    }
}
