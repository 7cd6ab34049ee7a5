/* Stands in for the app's API server (local replacement): the contact and user search endpoints of IUserService. */
package server;

import com.google.gson.JsonObject;

import app.model.ActiveState;
import app.model.UserIdentifierType;

import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.requests.UserContactRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContactEndpoints {

    static final int NOT_CONTACT = 20023;

    private final Store store;

    ContactEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        String u = LocalServer.API + "/user";
        r.withToken("GET", u + "/contact", this::list);
        r.withToken("GET", u + "/contact/{contact_uid}", c -> contact(store, c.uid(), user(store, c.pathLong("contact_uid")).getUid()));
        r.withToken("PUT", u + "/contact/{contact_uid}", this::update);
        r.withToken("DELETE", u + "/contact/{contact_uid}", this::delete);
        r.withToken("GET", u + "/s", this::search);
        r.withToken("POST", u + "/find/contacts", this::findPhones);
    }

    static User user(Store store, long uid) {
        User u = store.users.get(uid);
        if (u == null) {
            throw new AppError(UserEndpoints.NO_USER, "no such user");
        }
        return u;
    }

    /**
     * The other user as the viewer sees it: the user's fields, the viewer's name for them and the
     * 1:1 circle they share; flag INACTIVE and no cid when they are not contacts.
     */
    static UserContact contact(Store store, long viewer, long other) {
        Store.Contact contact = store.contactsOf(viewer).get(other);
        JsonObject o = Json.tree(store.users.get(other)).getAsJsonObject();
        o.addProperty("custom_contact_nick", contact == null ? null : contact.customNick);
        o.addProperty("cid", contact == null ? null : contact.cid);
        o.add("flag", Json.tree(contact == null ? ActiveState.INACTIVE : ActiveState.ACTIVE));
        return Json.GSON.fromJson(o, UserContact.class);
    }

    /** The caller's contacts, led by the caller with their own circle (the app looks itself up among them). */
    private Object list(Router.Call c) {
        List<UserContact> list = new ArrayList<>();
        for (Long other : store.contactsOf(c.uid()).keySet()) {
            list.add(contact(store, c.uid(), other));
        }
        return list;
    }

    private Store.Contact existing(Router.Call c, long other) {
        Store.Contact contact = store.contactsOf(c.uid()).get(other);
        if (contact == null) {
            throw new AppError(NOT_CONTACT, "not a contact");
        }
        return contact;
    }

    private Object update(Router.Call c) {
        long other = c.pathLong("contact_uid");
        Store.Contact contact = existing(c, other);
        String nick = Json.str(c.fields(UserContactRequest.class), "custom_contact_nick");
        if (nick != null) {
            contact.customNick = nick;
        }
        return contact(store, c.uid(), other);
    }

    /**
     * Ends the contact on both sides; their 1:1 circle stays, with both members inactive. Both are
     * told, with the caller as the other sees them and the circle they shared.
     */
    private Object delete(Router.Call c) {
        long other = c.pathLong("contact_uid");
        Store.Contact contact = existing(c, other);
        UserContact told = contact(store, other, c.uid());
        store.contactsOf(c.uid()).remove(other);
        store.contactsOf(other).remove(c.uid());
        for (Store.Member m : store.circles.get(contact.cid).members.values()) {
            m.active = false;
        }
        told.setFlag(ActiveState.INACTIVE);
        store.told(c, List.of(other, c.uid()), told);
        return contact(store, c.uid(), other);
    }

    /** type UID / PHONE / EMAIL / NAME: exact match; no type: uid, or a part of name, nick or phone. */
    private Object search(Router.Call c) {
        String key = c.query("key");
        if (key == null || key.isEmpty()) {
            return new ArrayList<User>();
        }
        UserIdentifierType type = null;
        if (c.query("type") != null) {
            try {
                type = UserIdentifierType.valueOf(c.query("type").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                throw AppError.http(400);
            }
        }
        String lower = key.toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User u : store.users.values()) {
            boolean match;
            if (type == UserIdentifierType.UID) {
                match = key.equals(String.valueOf(u.getUid()));
            } else if (type == UserIdentifierType.PHONE) {
                match = key.equals(u.getPhone()) || u.getPhone() != null && u.getPhone().endsWith("-" + key);
            } else if (type == UserIdentifierType.EMAIL) {
                match = key.equalsIgnoreCase(u.getEmail());
            } else if (type == UserIdentifierType.NAME) {
                match = key.equals(u.getName());
            } else {
                match = key.equals(String.valueOf(u.getUid())) || contains(u.getName(), lower)
                        || contains(u.getNick(), lower) || contains(u.getPhone(), lower);
            }
            if (match) {
                found.add(u);
            }
        }
        return found;
    }

    private static boolean contains(String s, String lowerKey) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    /** The registered users among the phones ("86-138..." or the bare number), the caller left out. */
    private Object findPhones(Router.Call c) {
        String[] phones = Json.read(c.body, String[].class);
        List<UserContact> found = new ArrayList<>();
        for (Map.Entry<Long, User> e : store.users.entrySet()) {
            String phone = e.getValue().getPhone();
            if (phone == null || e.getKey() == c.uid()) {
                continue;
            }
            for (String p : phones) {
                if (p != null && (p.equals(phone) || phone.endsWith("-" + p))) {
                    found.add(contact(store, c.uid(), e.getKey()));
                    break;
                }
            }
        }
        return found;
    }
}
