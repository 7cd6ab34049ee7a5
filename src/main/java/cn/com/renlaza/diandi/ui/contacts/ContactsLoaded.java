/*
 * Takes a list of Notify objects and passes each one not yet read to DiandiApplication.pushNotify;
 * read ones are skipped.
 */
package cn.com.renlaza.diandi.ui.contacts;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.Notify;

import java.util.List;

class ContactsLoaded implements rx.functions.Action1 {
    final FriendshipRequestFragment owner;

    ContactsLoaded(FriendshipRequestFragment owner){
        this.owner=owner;
    }

    @Override
    public void call(Object param) {
        // The parameter arrives untyped; a non-List fails at this cast, and a List of other
        // elements fails inside the loop.
        handleNotifies((List<Notify>)param);
    }

    public void handleNotifies(List<Notify> notifies){
        for(Notify notify:notifies){
            if(!notify.getIsRead()){
                DiandiApplication.getInstance().pushNotify(notify);
            }
        }
    }
}
