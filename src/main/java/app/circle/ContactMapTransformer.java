/*
 * Turns a list of user contacts into a new HashMap keyed by uid. When two contacts share a uid,
 * the one later in the list replaces the earlier.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.UserContact;

import functions.Transformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactMapTransformer implements Transformer<List<UserContact>, Map<Long, UserContact>> {
    final DiandiApplication owner;

    ContactMapTransformer(DiandiApplication owner) {
        this.owner = owner;
    }

    @Override
    public Map<Long, UserContact> call(List<UserContact> userContacts) {
        Map<Long, UserContact> userContactMap = new HashMap<>();
        for (UserContact userContact : userContacts) {
            userContactMap.put(userContact.getUid(), userContact);
        }
        return userContactMap;
    }
}
