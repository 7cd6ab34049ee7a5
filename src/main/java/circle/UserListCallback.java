/*
 * Handles a user search result for a UserNameLoader. The first element of a non-empty list is cast
 * to User, its display name becomes the loader's name, and the listener, if any, refreshes. An
 * empty list or an error leaves the name unchanged.
 */
package circle;

import cn.com.renlaza.diandi.sdk.model2.User;

import rx.Observer;

import java.util.List;

class UserListCallback implements Observer<List> {

    final UserNameLoader owner;

    UserListCallback(UserNameLoader owner) {
        this.owner = owner;
    }

    // region (3) 侦听器

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onNext(List list) {
        if (list.size() > 0) {
            User user = (User)list.get(0);
            owner.setName(user.getDisplayName());
            if (owner.listener != null) {
                owner.listener.refresh();
            }
        }
    }

    // endregion
}
