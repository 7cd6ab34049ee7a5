/*
 * Shows a new-friend notification for targetId and sessionId after a user lookup. It is titled
 * with the generic notice string, and its text names the first returned user. An empty list shows
 * nothing, and lookup errors are only printed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class NewFriendCallback implements rx.Observer<List> {
    final HomePageActivity2 activity;
    final String targetId;
    final String sessionId;
    NewFriendCallback(HomePageActivity2 activity, String targetId, String sessionId) {
        this.activity = activity;
        this.targetId = targetId;
        this.sessionId = sessionId;
    }

    @Override
    public void onNext(List users) {
        if(users.size() > 0) {
            // The raw list is cast element by element, so it must hold User objects.
            User user = (User) users.get(0);
            activity.showNotificationAsync(targetId, activity.getString(R.string.just_notice),
                    String.format(activity.getString(R.string.new_friend_message), user.getDisplayName()), sessionId);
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
