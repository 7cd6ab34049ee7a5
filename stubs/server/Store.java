/* Stands in for the app's API server (local replacement): the in-memory store. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.model.ActiveState;
import app.model.ConversationType;
import app.model.FriendRequestStatus;
import app.model.HttpMethod;
import app.model.MessageScope;
import app.model.MessageType;
import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Everything the server knows. Not thread-safe by itself: every access holds this object's
 * monitor (the router runs each request inside synchronized (store)).
 */
final class Store {

    /** A verify code sent to a phone, with the captcha id the app hands back. */
    static final class Code {
        final String captchaId;
        final String code;
        final long expiresAt;

        Code(String captchaId, String code, long expiresAt) {
            this.captchaId = captchaId;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** An uploaded file: its bytes, type and name, who sent it and the other upload parts. */
    static final class StoredFile {
        final byte[] bytes;
        final String contentType;
        final String filename;
        final long owner;
        final Map<String, String> parts;

        StoredFile(byte[] bytes, String contentType, String filename, long owner, Map<String, String> parts) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.filename = filename;
            this.owner = owner;
            this.parts = parts;
        }
    }

    /** An invitation code: who issued it (0 for the server itself), the circles it opens and until when. */
    static final class Invite {
        final long issuer;
        final List<Long> cids;
        final Timestamp expires;

        Invite(long issuer, List<Long> cids, Timestamp expires) {
            this.issuer = issuer;
            this.cids = cids;
            this.expires = expires;
        }
    }

    /** One side of a contact: the 1:1 circle the two users share (a user's own entry: their Self circle) and this user's name for the other. */
    static final class Contact {
        final long cid;
        String customNick;

        Contact(long cid) {
            this.cid = cid;
        }
    }

    static final class FriendRequest {
        final String id;
        final long requester;
        final long provider;
        final String message;
        final Timestamp time = now();
        FriendRequestStatus status = FriendRequestStatus.Pending;

        FriendRequest(String id, long requester, long provider, String message) {
            this.id = id;
            this.requester = requester;
            this.provider = provider;
            this.message = message;
        }
    }

    /** A user in a circle; a member who left or was removed stays, inactive. */
    static final class Member {
        final long uid;
        Timestamp joinTime = now();
        boolean active = true;
        /** The newest mid this member has read: the newest one fetched, sent or set as pivot. */
        long readMid;
        /** The member's custom_* fields of Circle / CircleUser, under the app's JSON names. */
        final JsonObject custom = new JsonObject();

        Member(long uid) {
            this.uid = uid;
            custom.addProperty("custom_mute_circle", false);
        }
    }

    /** A circle: its circle_* fields under the app's JSON names, its members, topics and chat. */
    static final class CircleRec {
        final long cid;
        final JsonObject info = new JsonObject();
        final Map<Long, Member> members = new LinkedHashMap<>();
        /** tid -> the topic's fields under the app's JSON names. */
        final Map<Long, JsonObject> topics = new LinkedHashMap<>();
        /** Oldest first (mids grow). */
        final List<Message> messages = new ArrayList<>();

        CircleRec(long cid) {
            this.cid = cid;
        }

        ConversationType type() {
            return Json.GSON.fromJson(info.get("circle_type"), ConversationType.class);
        }

        long owner() {
            return info.get("circle_owner").getAsLong();
        }

        boolean deleted() {
            return info.get("circle_flag").getAsString().equals(Json.tree(ActiveState.INACTIVE).getAsString());
        }

        Member member(long uid) {
            Member m = members.get(uid);
            return m != null && m.active ? m : null;
        }

        List<Long> activeUids() {
            return members.values().stream().filter(m -> m.active).map(m -> m.uid).collect(Collectors.toList());
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;
    /** http://127.0.0.1:PORT once the server is bound: file URLs are answered under it. */
    String baseUrl;
    private long nextId = 1;

    final Map<Long, User> users = new LinkedHashMap<>();
    /** uid -> "salt:sha256(salt + password)". */
    final Map<Long, String> passwords = new HashMap<>();
    final Map<String, Auth> tokens = new HashMap<>();
    /** phone ("86-12345") -> the last code sent to it. */
    final Map<String, Code> codes = new HashMap<>();
    final Map<Long, UserSetting> settings = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** invitation code (8 digits) -> the invite. */
    final Map<String, Invite> inviteCodes = new HashMap<>();
    /** uid -> other uid -> contact. Both sides are kept; each user's own entry comes first. */
    final Map<Long, Map<Long, Contact>> contacts = new HashMap<>();
    final Map<String, FriendRequest> requests = new LinkedHashMap<>();
    final Map<Long, CircleRec> circles = new LinkedHashMap<>();
    /** Oldest first. */
    final Map<Long, SpaceMessage> spaceMessages = new LinkedHashMap<>();
    /** space message mid -> likes / comments, oldest first. */
    final Map<Long, List<Like>> likes = new HashMap<>();
    final Map<Long, List<Comment>> comments = new HashMap<>();
    /** uid -> tid -> when the user made it a favorite. */
    final Map<Long, Map<Long, Timestamp>> favoriteTopics = new HashMap<>();
    /** QR code uri -> {"target", "target_type"}. */
    final Map<String, JsonObject> qrcodes = new HashMap<>();
    /** uid -> the user's notifies as sent, sync_id 1, 2, 3 ... */
    final Map<Long, List<JsonObject>> notifies = new HashMap<>();

    static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    long newUid() {
        return nextUid++;
    }

    /** Random lowercase hex of the given number of bytes. */
    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** cids, mids, tids, like and comment ids: one counter. */
    long newId() {
        return nextId++;
    }

    /** A new unused 8-digit invitation code (the app's notify route takes digits only). */
    String newInviteCode(long issuer, List<Long> cids, Timestamp expires) {
        String code;
        do {
            code = String.format("%08d", random.nextInt(100000000));
        } while (inviteCodes.containsKey(code));
        inviteCodes.put(code, new Invite(issuer, cids, expires));
        return code;
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    User userByName(String name) {
        for (User u : users.values()) {
            if (name != null && name.equals(u.getName())) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.getPhone())) {
                return u;
            }
        }
        return null;
    }

    void setPassword(long uid, String password) {
        String salt = randomHex(8);
        passwords.put(uid, salt + ":" + sha256(salt + password));
    }

    boolean checkPassword(long uid, String password) {
        String stored = passwords.get(uid);
        if (stored == null || password == null) {
            return false;
        }
        String salt = stored.substring(0, stored.indexOf(':'));
        return stored.equals(salt + ":" + sha256(salt + password));
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's nick, else the name, else the phone. */
    String displayName(long uid) {
        User u = users.get(uid);
        if (u == null) {
            return null;
        }
        if (u.getNick() != null && !u.getNick().isEmpty()) {
            return u.getNick();
        }
        return u.getName() != null ? u.getName() : u.getPhone();
    }

    Map<Long, Contact> contactsOf(long uid) {
        return contacts.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** A new circle owned by owner, with owner as its first member. */
    CircleRec newCircle(long owner, ConversationType type, JsonObject fields) {
        CircleRec c = new CircleRec(newId());
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (e.getKey().startsWith("circle_") && !e.getValue().isJsonNull()) {
                c.info.add(e.getKey(), e.getValue());
            }
        }
        c.info.add("circle_type", Json.tree(type));
        c.info.addProperty("circle_owner", owner);
        c.info.add("circle_create_time", Json.tree(now()));
        c.info.addProperty("circle_member_limit", 500);
        c.info.add("circle_flag", Json.tree(ActiveState.ACTIVE));
        circles.put(c.cid, c);
        join(c, owner);
        return c;
    }

    /** Adds uid to the circle, or makes a former member active again. */
    Member join(CircleRec c, long uid) {
        Member m = c.members.get(uid);
        if (m == null) {
            m = new Member(uid);
            c.members.put(uid, m);
        } else if (!m.active) {
            m.active = true;
            m.joinTime = now();
        }
        return m;
    }

    /**
     * Makes the two users contacts of each other and returns their 1:1 (Single) circle: the one
     * they had before, with both members active again, or a new one.
     */
    long makeContacts(long a, long b) {
        Contact old = contactsOf(a).get(b);
        CircleRec c = null;
        for (CircleRec x : circles.values()) {
            if (x.type() == ConversationType.Single && x.members.containsKey(a) && x.members.containsKey(b)) {
                c = x;
            }
        }
        if (c == null) {
            c = newCircle(a, ConversationType.Single, new JsonObject());
        }
        join(c, a);
        join(c, b);
        if (old == null || old.cid != c.cid) {
            contactsOf(a).put(b, new Contact(c.cid));
            contactsOf(b).put(a, new Contact(c.cid));
        }
        return c.cid;
    }

    /** A chat message from uid (an active member) in the circle; tid 0 is the main chat only. */
    Message addMessage(long uid, long cid, long tid, String content, MessageType type, String syncMid) {
        CircleRec c = circles.get(cid);
        Member m = c == null ? null : c.member(uid);
        if (m == null) {
            throw new IllegalArgumentException("user " + uid + " is not in circle " + cid);
        }
        if (tid != 0 && !c.topics.containsKey(tid)) {
            throw new IllegalArgumentException("no topic " + tid + " in circle " + cid);
        }
        Message message = new Message(null, newId(), cid, uid, tid, null, displayName(uid), content, type, now(),
                null, String.valueOf(cid), MessageScope.CHAT, syncMid, 0, ValidityState.Valid, null, null, null);
        c.messages.add(message);
        m.readMid = message.getMid();
        return message;
    }

    /** A space message (status) from uid to circles uid is an active member of, with its forward mark as sent (null: 0). */
    SpaceMessage addSpaceMessage(long uid, List<Long> cids, String content, MessageType type, String syncMid, Integer forward) {
        if (cids.isEmpty()) {
            throw new IllegalArgumentException("no target circle");
        }
        for (Long cid : cids) {
            CircleRec c = circles.get(cid);
            if (c == null || c.member(uid) == null) {
                throw new IllegalArgumentException("user " + uid + " is not in circle " + cid);
            }
        }
        SpaceMessage message = new SpaceMessage(null, newId(), cids.get(0), uid, displayName(uid), content, type, now(), null,
                cids.stream().map(String::valueOf).collect(Collectors.joining(",")), MessageScope.SPACE, syncMid, forward == null ? 0 : forward,
                ValidityState.Valid, null, null);
        spaceMessages.put(message.getMid(), message);
        return message;
    }

    /** Notifies the subscribers of this call and its answer (see notify); returns the answer. */
    <T> T told(Router.Call call, Collection<Long> subscribers, T answer) {
        notify(subscribers, call.uid(), call.method(), call.apiPath(), answer);
        return answer;
    }

    /**
     * Records for each subscriber (the operator too, whose other clients follow it) a Notify of this operation: the API call's
     * method and path (without "/rest") and the JSON of its answer, as the app's Notify and
     * Operation read them; sync ids count 1, 2, 3 ... per subscriber.
     */
    void notify(Collection<Long> subscribers, long operator, String method, String path, Object value) {
        JsonObject op = operation(operator, method, path, value);
        JsonElement type = Json.tree(Notify.findType(Json.GSON.fromJson(op, Operation.class)));
        for (Long uid : new LinkedHashSet<>(subscribers)) {
            List<JsonObject> list = notifies.computeIfAbsent(uid, k -> new ArrayList<>());
            JsonObject n = new JsonObject();
            n.add("operation", op);
            n.addProperty("sync_id", list.size() + 1);
            n.addProperty("operator", operator);
            n.addProperty("subscriber", uid);
            n.add("type", type);
            n.addProperty("is_ack", false);
            n.addProperty("is_read", false);
            n.addProperty("is_done", false);
            list.add(n);
            onNotify.accept(uid, n);
        }
    }

    /** An operation as the app's Operation reads it: operator, method, path and the JSON of the answer. */
    static JsonObject operation(long operator, String method, String path, Object value) {
        JsonObject op = new JsonObject();
        op.addProperty("operator", operator);
        op.add("method", Json.tree(HttpMethod.valueOf(method)));
        op.addProperty("path", path);
        op.addProperty("value", Json.GSON.toJson(Json.tree(value)));
        return op;
    }

    /** The app releases the server offers, newest first (platform, version, version_code, detail, url). */
    final List<JsonObject> versions = new ArrayList<>();
    /** The feedback users sent, by uid. */
    final Map<Long, List<JsonObject>> feedback = new HashMap<>();
    /** The circles the operators recommend, by category of the discover tab, with their weight. */
    final List<long[]> recommendations = new ArrayList<>();
    /** Spam reports as sent, with sender and time, oldest first. */
    final List<JsonObject> spamReports = new ArrayList<>();
    /** Told of each notify as it is recorded, with its subscriber: the broker pushes it. */
    java.util.function.BiConsumer<Long, JsonObject> onNotify = (uid, n) -> { };
    /** Told of a chat message stored by the server itself: the broker pushes it to the circle's members. */
    java.util.function.Consumer<Message> onMessage = m -> { };
}
