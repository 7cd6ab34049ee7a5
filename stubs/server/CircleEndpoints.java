/* Stands in for the app's API server (local replacement): circles, members, topics and events of ICircleService. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.model.ActiveState;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.EventStatus;
import app.model.MessageType;
import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class CircleEndpoints {

    static final int NO_CIRCLE = 50001;
    static final int NOT_MEMBER = 50002;
    static final int NOT_ALLOWED = 50003;
    static final int NO_TOPIC = 50004;

    /** Circles anyone may join by POST /circle/{cid}/member/self. */
    static final Set<ConversationType> JOINABLE = EnumSet.of(ConversationType.PublicCircle, ConversationType.PublicCircleHidden,
            ConversationType.Event, ConversationType.PublicEvent, ConversationType.PublicEventHidden);
    static final Set<ConversationType> EVENTS = EnumSet.of(ConversationType.Event, ConversationType.PublicEvent,
            ConversationType.PublicEventHidden);
    /** Circles whose members are fixed. */
    static final Set<ConversationType> CLOSED = EnumSet.of(ConversationType.Single, ConversationType.Self, ConversationType.System);

    private final Store store;

    CircleEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        String ci = LocalServer.API + "/circle";
        r.withToken("GET", ci, c -> list(c.uid(), x -> true));
        r.withToken("POST", ci, this::create);
        r.withToken("GET", ci + "/recent/contact", this::recent);
        r.withToken("GET", ci + "/favorite/topic", this::favorites);
        r.withToken("GET", ci + "/event", c -> events(c, x -> x.member(c.uid()) != null));
        r.withToken("GET", ci + "/event/trend", c -> events(c, x -> x.type() == ConversationType.PublicEvent));
        r.withToken("GET", ci + "/s/{cid}", c -> view(store, circle(store, c.pathLong("cid")), c.uid(), Circle.class));
        r.withToken("GET", ci + "/{cid}", this::get);
        r.withToken("PUT", ci + "/{cid}", this::update);
        r.withToken("DELETE", ci + "/{cid}", this::delete);
        r.withToken("GET", ci + "/{cid}/member", this::members);
        r.withToken("PUT", ci + "/{cid}/member", this::addMembers);
        r.withToken("DELETE", ci + "/{cid}/member", this::removeMembers);
        r.withToken("POST", ci + "/{cid}/member/self", this::join);
        r.withToken("PUT", ci + "/{cid}/member/self", this::updateSelf);
        r.withToken("DELETE", ci + "/{cid}/member/self", this::quit);
        r.withToken("GET", ci + "/{cid}/member/{uid}", this::member);
        r.withToken("PUT", ci + "/{cid}/member/{uid}", this::updateMember);
        r.withToken("GET", ci + "/{cid}/topic", this::topics);
        r.withToken("POST", ci + "/{cid}/topic", this::createTopic);
        r.withToken("PUT", ci + "/{cid}/topic/{tid}", this::updateTopic);
        r.withToken("DELETE", ci + "/{cid}/topic/{tid}", this::deleteTopic);
        r.withToken("PUT", ci + "/{cid}/favorite/topic/{tid}", c -> favorite(c, true));
        r.withToken("DELETE", ci + "/{cid}/favorite/topic/{tid}", c -> favorite(c, false));
        r.withToken("GET", ci + "/{cid}/event", c -> {
            memberOf(store, c.pathLong("cid"), c.uid());
            return events(c, x -> boundTo(x, c));
        });
        r.withToken("GET", ci + "/{cid}/event/trend", c -> events(c, x -> boundTo(x, c) && x.type() == ConversationType.PublicEvent));
        String u = LocalServer.API + "/user/{uid}/public";
        r.withToken("GET", u + "/circle", c -> list(c.pathLong("uid"), x -> x.type() == ConversationType.PublicCircle));
        r.withToken("GET", u + "/event", c -> list(c.pathLong("uid"), x -> x.type() == ConversationType.PublicEvent));
    }

    static Store.CircleRec circle(Store store, long cid) {
        Store.CircleRec c = store.circles.get(cid);
        if (c == null) {
            throw new AppError(NO_CIRCLE, "no such circle");
        }
        return c;
    }

    /** The circle, when uid is an active member of it. */
    static Store.CircleRec memberOf(Store store, long cid, long uid) {
        Store.CircleRec c = circle(store, cid);
        if (c.member(uid) == null) {
            throw new AppError(NOT_MEMBER, "not a member of this circle");
        }
        return c;
    }

    /** The circle, when uid is an active member of it or it is public. */
    static Store.CircleRec visible(Store store, long cid, long uid) {
        Store.CircleRec c = circle(store, cid);
        if (c.member(uid) == null && !Boolean.TRUE.equals(c.type().isPublic())) {
            throw new AppError(NOT_MEMBER, "not a member of this circle");
        }
        return c;
    }

    /**
     * The circle as Circle, CircleUser or CircleMeta sees it for a user: the circle's fields,
     * counts made from its members and that user's own member fields (when a member; the nick and
     * avatar default to the user's own). A 1:1 circle is named after the other user.
     */
    static <T> T view(Store store, Store.CircleRec c, long uid, Class<T> type) {
        JsonObject o = c.info.deepCopy();
        o.addProperty("cid", c.cid);
        o.addProperty("circle_member_count", c.activeUids().size());
        long participate = 0;
        long interested = 0;
        for (Store.Member m : c.members.values()) {
            JsonElement role = m.custom.get("custom_e_role");
            if (m.active && role != null) {
                participate += role.equals(Json.tree(EventRelation.Participate)) ? 1 : 0;
                interested += role.equals(Json.tree(EventRelation.Interested)) ? 1 : 0;
            }
        }
        if (EVENTS.contains(c.type())) {
            o.addProperty("circle_e_participate_count", participate);
            o.addProperty("circle_e_interested_count", interested);
        }
        if (c.type() == ConversationType.Single) {
            for (Long other : c.members.keySet()) {
                if (other != uid) {
                    User u = store.users.get(other);
                    o.addProperty("circle_name", store.displayName(other));
                    o.addProperty("circle_logo", u.getAvatar());
                }
            }
        }
        Store.Member m = c.members.get(uid);
        if (m != null) {
            // A member's circle is not muted until the member mutes it.
            o.addProperty("custom_mute_circle", false);
            for (Map.Entry<String, JsonElement> e : m.custom.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            // The app names members by these alone: a member without their own takes the user's.
            if (!m.custom.has("custom_user_nick")) {
                o.addProperty("custom_user_nick", store.displayName(uid));
            }
            if (!m.custom.has("custom_user_avatar") && store.users.containsKey(uid)) {
                o.addProperty("custom_user_avatar", store.users.get(uid).getAvatar());
            }
            o.addProperty("uid", uid);
            o.add("join_time", Json.tree(m.joinTime));
            o.add("status", Json.tree(m.active ? ValidityState.Valid : ValidityState.Expired));
        }
        return Json.GSON.fromJson(o, type);
    }

    private CircleUser member(Store.CircleRec c, long uid) {
        return view(store, c, uid, CircleUser.class);
    }

    /** A CircleResult: results uid -> "success" / "fail", result_meta uid -> display name. */
    private CircleResult result(Router.Call c, Store.CircleRec circle, Map<Long, Boolean> done) {
        JsonObject results = new JsonObject();
        JsonObject names = new JsonObject();
        for (Map.Entry<Long, Boolean> e : done.entrySet()) {
            results.addProperty(String.valueOf(e.getKey()), e.getValue() ? "success" : "fail");
            names.addProperty(String.valueOf(e.getKey()), store.displayName(e.getKey()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("cid", circle.cid);
        o.add("circle_name", circle.info.get("circle_name"));
        o.addProperty("operator_nick", store.displayName(c.uid()));
        o.add("results", results);
        o.add("result_meta", names);
        return Json.GSON.fromJson(o, CircleResult.class);
    }

    private static List<Long> uids(JsonObject request) {
        List<Long> uids = new ArrayList<>();
        JsonElement list = request.get("members_uid");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(e -> uids.add(e.getAsLong()));
        }
        return uids;
    }

    /** The circles uid is an active member of that pass the filter, as uid sees them. */
    private Object list(long uid, Predicate<Store.CircleRec> filter) {
        List<Circle> list = new ArrayList<>();
        for (Store.CircleRec c : store.circles.values()) {
            if (c.member(uid) != null && filter.test(c)) {
                list.add(view(store, c, uid, Circle.class));
            }
        }
        return list;
    }

    /**
     * Creates the circle (type Group unless given) with the caller as owner and the listed users as
     * members; its first chat message is the creation.
     */
    private Object create(Router.Call c) {
        JsonObject req = c.fields(CircleMembersRequest.class);
        ConversationType type = Json.GSON.fromJson(req.get("circle_type"), ConversationType.class);
        Store.CircleRec circle = store.newCircle(c.uid(), type == null ? ConversationType.Group : type, req);
        if (req.get("custom_e_role") != null && !req.get("custom_e_role").isJsonNull()) {
            circle.member(c.uid()).custom.add("custom_e_role", req.get("custom_e_role"));
        }
        Map<Long, Boolean> done = new LinkedHashMap<>();
        for (Long uid : uids(req)) {
            boolean ok = store.users.containsKey(uid);
            if (ok) {
                store.join(circle, uid);
            }
            done.put(uid, ok);
        }
        CircleResult answer = store.told(c, circle.activeUids(), result(c, circle, done));
        // The chat opens with the creation, as an operation message (the app's MessageNotice, C_CREATE).
        JsonObject content = Json.tree(MessageContent.create(MessageType.IN_CIRCLE_NOTIFICATION, "", "")).getAsJsonObject();
        JsonObject notification = new JsonObject();
        notification.add("operation", Store.operation(c.uid(), c.method(), c.apiPath(), answer));
        content.add("notification", notification);
        store.onMessage.accept(store.addMessage(c.uid(), circle.cid, 0, Json.GSON.toJson(content), MessageType.IN_CIRCLE_NOTIFICATION, null));
        return answer;
    }

    /** A former member still gets the circle, with status expired; others get it when it is public. */
    private Object get(Router.Call c) {
        Store.CircleRec circle = circle(store, c.pathLong("cid"));
        if (!circle.members.containsKey(c.uid())) {
            visible(store, circle.cid, c.uid());
        }
        return view(store, circle, c.uid(), Circle.class);
    }

    /** A member changes the circle's own fields (name, logo, description, event details). */
    private Object update(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        JsonObject req = c.fields(Circle.class);
        for (String key : new String[]{"circle_name", "circle_logo", "circle_canopy", "circle_description", "circle_e_start_time",
                "circle_e_end_time", "circle_e_addr", "circle_e_addr_lo", "circle_e_addr_la", "circle_e_desc", "circle_e_bound_circle"}) {
            if (req.get(key) != null && !req.get(key).isJsonNull()) {
                circle.info.add(key, req.get(key));
            }
        }
        return store.told(c, circle.activeUids(), view(store, circle, c.uid(), Circle.class));
    }

    /** The owner deletes the circle: its flag turns INACTIVE and every member inactive. */
    private Object delete(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        if (circle.owner() != c.uid()) {
            throw new AppError(NOT_ALLOWED, "only the owner may delete the circle");
        }
        List<Long> members = circle.activeUids();
        circle.info.add("circle_flag", Json.tree(ActiveState.INACTIVE));
        circle.members.values().forEach(m -> m.active = false);
        return store.told(c, members, true);
    }

    private Object members(Router.Call c) {
        Store.CircleRec circle = visible(store, c.pathLong("cid"), c.uid());
        List<CircleUser> list = new ArrayList<>();
        for (Long uid : circle.activeUids()) {
            list.add(member(circle, uid));
        }
        return list;
    }

    private Object member(Router.Call c) {
        Store.CircleRec circle = visible(store, c.pathLong("cid"), c.uid());
        long uid = c.pathLong("uid");
        if (!circle.members.containsKey(uid)) {
            throw new AppError(NOT_MEMBER, "not a member of this circle");
        }
        return member(circle, uid);
    }

    /** A member adds users (not to 1:1, self or system circles). */
    private Object addMembers(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        if (CLOSED.contains(circle.type())) {
            throw new AppError(NOT_ALLOWED, "members of this circle are fixed");
        }
        Map<Long, Boolean> done = new LinkedHashMap<>();
        for (Long uid : uids(c.fields(CircleMembersRequest.class))) {
            boolean ok = store.users.containsKey(uid) && circle.member(uid) == null;
            if (ok) {
                store.join(circle, uid);
            }
            done.put(uid, ok);
        }
        return store.told(c, circle.activeUids(), result(c, circle, done));
    }

    /** The owner removes members (not the owner). */
    private Object removeMembers(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        if (circle.owner() != c.uid() || CLOSED.contains(circle.type())) {
            throw new AppError(NOT_ALLOWED, "only the owner may remove members");
        }
        List<Long> told = circle.activeUids();
        Map<Long, Boolean> done = new LinkedHashMap<>();
        for (Long uid : uids(c.fields(CircleMembersRequest.class))) {
            boolean ok = uid != c.uid() && circle.member(uid) != null;
            if (ok) {
                circle.member(uid).active = false;
            }
            done.put(uid, ok);
        }
        return store.told(c, told, result(c, circle, done));
    }

    /** Joins a public circle or an event, with the role (Participate / Interested) the request names. */
    private Object join(Router.Call c) {
        Store.CircleRec circle = circle(store, c.pathLong("cid"));
        if (!JOINABLE.contains(circle.type()) || circle.deleted()) {
            throw new AppError(NOT_ALLOWED, "this circle cannot be joined");
        }
        Store.Member m = store.join(circle, c.uid());
        JsonElement role = c.fields(CircleMembersRequest.class).get("custom_e_role");
        if (role != null && !role.isJsonNull()) {
            m.custom.add("custom_e_role", role);
        }
        Map<Long, Boolean> done = new LinkedHashMap<>();
        done.put(c.uid(), true);
        return store.told(c, circle.activeUids(), result(c, circle, done));
    }

    /**
     * The caller's own settings for the circle (custom_* fields: name, logo, type, mute, role,
     * mid pivot, nick ...); a mid pivot also moves the caller's read marker.
     */
    private Object updateSelf(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        Store.Member m = circle.member(c.uid());
        for (Map.Entry<String, JsonElement> e : c.fields(CircleUser.class).entrySet()) {
            if (e.getKey().startsWith("custom_") && !e.getValue().isJsonNull()) {
                m.custom.add(e.getKey(), e.getValue());
            }
        }
        if (m.custom.has("custom_mid_pivot")) {
            m.readMid = Math.max(m.readMid, m.custom.get("custom_mid_pivot").getAsLong());
        }
        return view(store, circle, c.uid(), Circle.class);
    }

    /** Leaves the circle; an owner who leaves hands the circle to the longest-standing member. */
    private Object quit(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        List<Long> told = circle.activeUids();
        circle.member(c.uid()).active = false;
        if (circle.owner() == c.uid() && !circle.activeUids().isEmpty()) {
            circle.info.addProperty("circle_owner", circle.activeUids().get(0));
        }
        Map<Long, Boolean> done = new LinkedHashMap<>();
        done.put(c.uid(), true);
        return store.told(c, told, result(c, circle, done));
    }

    /** A member's own nick, avatar and description in the circle, changed by that member or the owner. */
    private Object updateMember(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        long uid = c.pathLong("uid");
        Store.Member m = circle.member(uid);
        if (m == null) {
            throw new AppError(NOT_MEMBER, "not a member of this circle");
        }
        if (uid != c.uid() && circle.owner() != c.uid()) {
            throw new AppError(NOT_ALLOWED, "only the member or the owner may change this");
        }
        JsonObject req = c.fields(CircleUser.class);
        for (String key : new String[]{"custom_user_nick", "custom_user_avatar", "custom_user_desc"}) {
            if (req.get(key) != null && !req.get(key).isJsonNull()) {
                m.custom.add(key, req.get(key));
            }
        }
        return store.told(c, circle.activeUids(), member(circle, uid));
    }

    static Topic topic(Store.CircleRec circle, long tid) {
        JsonObject t = circle.topics.get(tid);
        if (t == null) {
            throw new AppError(NO_TOPIC, "no such topic");
        }
        JsonObject o = t.deepCopy();
        o.add("circle_name", circle.info.get("circle_name"));
        Long last = null;
        for (Message m : circle.messages) {
            if (m.getTid() != null && m.getTid() == tid) {
                last = m.getMid();
            }
        }
        o.addProperty("last_message_mid", last);
        return Json.GSON.fromJson(o, Topic.class);
    }

    private Object topics(Router.Call c) {
        Store.CircleRec circle = visible(store, c.pathLong("cid"), c.uid());
        List<Topic> list = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> e : circle.topics.entrySet()) {
            if (e.getValue().get("status").equals(Json.tree(ValidityState.Valid))) {
                list.add(topic(circle, e.getKey()));
            }
        }
        return list;
    }

    private Object createTopic(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        String name = Json.str(c.fields(CircleMembersRequest.class), "topic_name");
        if (name == null || name.trim().isEmpty()) {
            throw new AppError(NO_TOPIC, "a topic needs a name");
        }
        JsonObject t = new JsonObject();
        long tid = store.newId();
        t.addProperty("tid", tid);
        t.addProperty("cid", circle.cid);
        t.addProperty("uid", c.uid());
        t.addProperty("topic_name", name);
        t.add("create_time", Json.tree(Store.now()));
        t.add("status", Json.tree(ValidityState.Valid));
        circle.topics.put(tid, t);
        return store.told(c, circle.activeUids(), topic(circle, tid));
    }

    private Object updateTopic(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        long tid = c.pathLong("tid");
        topic(circle, tid);
        JsonObject req = c.fields(Topic.class);
        for (String key : new String[]{"topic_name", "topic_comment"}) {
            if (req.get(key) != null && !req.get(key).isJsonNull()) {
                circle.topics.get(tid).add(key, req.get(key));
            }
        }
        return store.told(c, circle.activeUids(), topic(circle, tid));
    }

    /** The topic's status turns expired; its messages stay. */
    private Object deleteTopic(Router.Call c) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        long tid = c.pathLong("tid");
        topic(circle, tid);
        circle.topics.get(tid).add("status", Json.tree(ValidityState.Expired));
        return store.told(c, circle.activeUids(), topic(circle, tid));
    }

    private RecentTopic recentTopic(Store.CircleRec circle, long tid, long uid, Timestamp favoriteTime) {
        JsonObject o = Json.tree(topic(circle, tid)).getAsJsonObject();
        o.addProperty("favorite_uid", favoriteTime == null ? null : uid);
        o.add("favorite_time", Json.tree(favoriteTime));
        return Json.GSON.fromJson(o, RecentTopic.class);
    }

    private Object favorite(Router.Call c, boolean add) {
        Store.CircleRec circle = memberOf(store, c.pathLong("cid"), c.uid());
        long tid = c.pathLong("tid");
        topic(circle, tid);
        Map<Long, Timestamp> favorites = store.favoriteTopics.computeIfAbsent(c.uid(), k -> new LinkedHashMap<>());
        if (add) {
            favorites.putIfAbsent(tid, Store.now());
        } else {
            favorites.remove(tid);
        }
        return recentTopic(circle, tid, c.uid(), favorites.get(tid));
    }

    /** The caller's favorite topics in circles the caller is still in, oldest favorite first. */
    private Object favorites(Router.Call c) {
        List<RecentTopic> list = new ArrayList<>();
        for (Map.Entry<Long, Timestamp> e : store.favoriteTopics.getOrDefault(c.uid(), new LinkedHashMap<>()).entrySet()) {
            for (Store.CircleRec circle : store.circles.values()) {
                if (circle.topics.containsKey(e.getKey()) && circle.member(c.uid()) != null) {
                    list.add(recentTopic(circle, e.getKey(), c.uid(), e.getValue()));
                }
            }
        }
        return list;
    }

    /**
     * The caller's circles with chat messages, newest last message first, each with its last
     * message (recalled ones included, with their status).
     */
    private Object recent(Router.Call c) {
        List<Store.CircleRec> chats = new ArrayList<>();
        for (Store.CircleRec circle : store.circles.values()) {
            if (circle.member(c.uid()) != null && !circle.messages.isEmpty() && !cleared(circle, c.uid())) {
                chats.add(circle);
            }
        }
        chats.sort(Comparator.comparingLong((Store.CircleRec x) -> x.messages.get(x.messages.size() - 1).getMid()).reversed());
        List<CircleMeta> list = new ArrayList<>();
        for (Store.CircleRec circle : chats) {
            Message last = circle.messages.get(circle.messages.size() - 1);
            CircleMeta meta = new CircleMeta(circle.cid);
            Circle seen = view(store, circle, c.uid(), Circle.class);
            meta.setCircleName(seen.getCircleName());
            meta.setCircleLogo(seen.getCircleLogo());
            meta.setCircleType(seen.getCircleType());
            meta.setCircleFlag(seen.getCircleFlag());
            meta.setMessageMid(last.getMid());
            meta.setMessageContent(last.getContent());
            meta.setMessageUname(last.getNick());
            meta.setMessageCreationTime(last.getCreationTime());
            meta.setMessageStatus(last.getStatus());
            list.add(meta);
        }
        return list;
    }

    /** A chat deleted by the member: its pivot (custom_mid_pivot) is at or past its last message. */
    private static boolean cleared(Store.CircleRec circle, long uid) {
        JsonElement pivot = circle.member(uid).custom.get("custom_mid_pivot");
        return pivot != null && pivot.getAsLong() >= circle.messages.get(circle.messages.size() - 1).getMid();
    }

    private static boolean boundTo(Store.CircleRec event, Router.Call c) {
        JsonElement bound = event.info.get("circle_e_bound_circle");
        return bound != null && bound.getAsLong() == c.pathLong("cid");
    }

    /**
     * Events passing the filter and the eventStatuses (by start and end time, as the app's
     * EventStatus filter reads them), newest first, page pageId (from 1) of pageSize.
     */
    private Object events(Router.Call c, Predicate<Store.CircleRec> filter) {
        List<EventStatus> statuses = new ArrayList<>();
        for (String s : c.queryAll("eventStatuses")) {
            try {
                statuses.add(EventStatus.valueOf(s));
            } catch (IllegalArgumentException e) {
                throw AppError.http(400);
            }
        }
        long now = System.currentTimeMillis();
        List<Circle> list = new ArrayList<>();
        for (Store.CircleRec circle : store.circles.values()) {
            if (!EVENTS.contains(circle.type()) || circle.deleted() || !filter.test(circle)) {
                continue;
            }
            Circle event = view(store, circle, c.uid(), Circle.class);
            Long start = event.getCircleEStartTime() == null ? null : event.getCircleEStartTime().getTime();
            Long end = event.getCircleEEndTime() == null ? null : event.getCircleEEndTime().getTime();
            boolean match = statuses.isEmpty();
            for (EventStatus s : statuses) {
                match |= s == EventStatus.NotStarted && start != null && start > now
                        || s == EventStatus.Ongoing && start != null && start <= now && (end == null || end >= now)
                        || s == EventStatus.Ended && end != null && end < now;
            }
            if (match) {
                list.add(0, event);
            }
        }
        long page = c.queryLong("pageId") == null ? 1 : Math.max(1, c.queryLong("pageId"));
        long size = c.queryLong("pageSize") == null ? list.size() : c.queryLong("pageSize");
        long from = Math.min(list.size(), (page - 1) * size);
        return new Json.Page(list.subList((int) from, (int) Math.min(list.size(), from + size)), list.size());
    }
}
