/*
 * Receives the result of a circle-member lookup for a UserNameLoader. A non-null member sets the
 * loader's name from its custom nickname and asks the listener, if any, to refresh. A null member
 * or an error falls back to the loader's user search instead.
 */
package circle;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import rx.Observer;

class CircleUserCallback implements Observer<CircleUser> {

    final UserNameLoader owner;

    CircleUserCallback(UserNameLoader owner) {
        this.owner = owner;
    }

    // region (3) 侦听器

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {
        owner.fetchUser();
    }

    @Override
    public void onNext(CircleUser circleUser) {
        if (circleUser == null) {
            owner.fetchUser();
        }
        else {
            owner.setName(circleUser.getCustomUserNick());
            if (owner.listener != null) {
                owner.listener.refresh();
            }
        }
    }

    // endregion
}
