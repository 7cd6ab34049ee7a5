/*
 * Fills in the creator name of a circle on the fragment. When a CircleUser record is supplied, its
 * custom nickname and uid are used directly. When the record is null, the circle owner's uid is
 * searched on an io thread, and CircleUserLoadCallback applies the first match on the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.UserManager;
import app.model.UserIdentifierType;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import event.EventListener;
import threading.AppSchedulers;
import mainthread.MainThreadScheduler;

class CircleUserSubscriber implements EventListener<CircleUser> {

    /**
     * Package-visible so CircleUserLoadCallback can reach the fragment.
     */
    final CircleSpaceFragment fragment;
    private final Circle circle;

    CircleUserSubscriber(CircleSpaceFragment fragment, Circle circle) {
        this.fragment = fragment;
        this.circle = circle;
    }

    @Override
    public void call(CircleUser data) {
        onCircleUser(data);
    }

    public void onCircleUser(CircleUser data) {
        if (data == null) {
            // The owner id is converted to a string and searched as a UID identifier.
            UserManager.getInstance().searchUserAndRecord("" + circle.getCircleOwner(), UserIdentifierType.UID)
                    .subscribeOn(AppSchedulers.io()).observeOn(MainThreadScheduler.main()).subscribe(new CircleUserLoadCallback(this));
        } else {
            fragment.setCreatorName(data.getCustomUserNick(), data.getUid());
        }
    }
}
