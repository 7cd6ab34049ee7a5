/*
 * Takes the first user of a loaded list and fills the review screen with the avatar, display name
 * and name, then requests to join by uid. Both calls pass true, where the circle path passes
 * false.
 */
package cn.com.renlaza.diandi.ui.zxing;

import cn.com.renlaza.diandi.sdk.model2.User;

import callback.ResultCallback;

import java.util.List;

class UserReviewCallback implements ResultCallback<List> {

    final QRCodeReviewActivity activity;

    UserReviewCallback(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(List users) {
        // An empty list leaves the screen unchanged, and errors are ignored.
        if (users.size() > 0) {
            User user = (User) users.get(0);
            activity.updateInfo(user.getAvatar(), user.getDisplayName(), user.getName(), true);
            activity.requestJoin(user.getUid(), true);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onCompleted() {

    }
}
