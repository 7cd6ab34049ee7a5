/*
 * Receives pushes on the user MQTT topic that the fragment subscribes to in onCreateView, on the
 * main thread, and passes profile updates on to the fragment. call casts each event to Notify.
 * handleNotify ignores notices without an operation. For USER_UPDAT it reads the operation value
 * as a User and calls updateUser only when its uid equals the signed-in user's id; other types are
 * ignored.
 */
package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.User;

import app.model.ApiEndpoint;
import event.EventListener;
import app.circle.DiandiApplication;

class UserNotifyHandler implements EventListener {

    final AccountSettingsFragment fragment;


    UserNotifyHandler(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        // Any event that is not a Notify throws ClassCastException here.
        handleNotify((Notify) o);
    }


    public void handleNotify(Notify notify) {
        Operation o = notify.getOperation();
        if (o != null) {
            // A null type maps to ApiEndpoint.NULL, because a switch on a null enum throws
            // NullPointerException.
            ApiEndpoint type = notify.getType() != null ? notify.getType() : ApiEndpoint.NULL;
            switch (type) {
                case USER_UPDAT: {
                    User user = o.getValueAs(User.class);
                    if (0 == user.getUid() - DiandiApplication.getInstance().getUserId()) {
                        fragment.updateUser(user);
                    }
                    break;
                }
            }
        }
    }
}
