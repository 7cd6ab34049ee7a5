/*
 * Reacts to server notifications by reloading the contact list, but only for the notification
 * types that apply to the activity's current mode.
 */
package cn.com.renlaza.diandi.ui.contacts;

import app.model.ApiEndpoint;
import cn.com.renlaza.diandi.sdk.model2.Notify;

import event.EventListener;

class NotifyEventHandler implements EventListener {
    final ContactsSimpleManagActivity activity;

    NotifyEventHandler(ContactsSimpleManagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object arg) {
        handleNotify((Notify) arg);
    }

    public void handleNotify(Notify n) {
        // A switch on a null enum throws NullPointerException, so a missing type is mapped to
        // ApiEndpoint.NULL and lands in default.
        ApiEndpoint type = (n.getType() != null) ? n.getType() : ApiEndpoint.NULL;
        switch (type) {
            case CT_ADD_AC:
            case UC_BREAK:
                // CT_ADD_AC and UC_BREAK reload only in normal mode. C_M_DELETE and C_M_ADD reload
                // only in member-choose mode.
                if (!activity.isMemberChoose)
                    activity.loadContacts();
                break;
            case C_M_DELETE:
            case C_M_ADD:
                if (activity.isMemberChoose)
                    activity.loadContacts();
                break;
            default:
                break;
        }
    }
}
