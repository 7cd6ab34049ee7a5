/*
 * Fallback lookup result for a circle's creator. When the user search returns at least one user,
 * the first user's display name and uid are set as the creator on the fragment; an empty list or
 * an error changes nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.User;
import callback.ResultCallback;

import java.util.List;

class CircleUserLoadCallback implements ResultCallback<List<User>> {

    private final CircleUserSubscriber parent;

    CircleUserLoadCallback(CircleUserSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable ex) {
    }

    @Override
    public void onSuccess(List<User> data) {
        if (data.size() > 0) {
            User user = data.get(0);
            parent.fragment.setCreatorName(user.getDisplayName(), user.getUid());
        }
    }

}
