/*
 * Handles the result of a user lookup. When at least one user comes back, it shows a notification
 * for targetId, circleId and sessionId whose text names the first user. isCircleInvite picks the
 * circle-invite text; otherwise the friendship-through-invitation-code text is used. An empty list
 * shows nothing, and errors are only printed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class CircleInviteCallback implements rx.Observer<List> {
    final HomePageActivity2 activity;
    final boolean isCircleInvite;
    final String targetId;
    final String circleId;
    final String sessionId;
    CircleInviteCallback(HomePageActivity2 activity, boolean isCircleInvite, String targetId, String circleId, String sessionId) {
        this.activity = activity;
        this.isCircleInvite = isCircleInvite;
        this.targetId = targetId;
        this.circleId = circleId;
        this.sessionId = sessionId;
    }

    @Override
    public void onNext(List users) {
        if(users.size() > 0) {
            // Only the first user is used, and the raw list is cast element by element, so it must
            // hold User objects.
            User user = (User) users.get(0);
            if(isCircleInvite) {
                activity.showNotificationAsync(targetId, circleId,
                        String.format(activity.getString(R.string.be_invited_to_current_circle), user.getDisplayName()), sessionId);
            }
            else {
                activity.showNotificationAsync(targetId, circleId,
                        String.format(activity.getString(R.string.make_friendship_through_invitation_code), user.getDisplayName()), sessionId);
            }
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
