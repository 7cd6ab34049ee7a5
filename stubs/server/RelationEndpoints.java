/* Stands in for the app's API server (local replacement): friend requests, invitation codes and QR codes of IRelationService. */
package server;

import com.google.gson.JsonObject;

import app.model.FriendRequestStatus;
import app.model.InviteSource;
import app.model.SearchScope;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInvite;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.SpiderInviteRequest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class RelationEndpoints {

    // The app's codes (FriendRequestCallback, InviteCodeResultCallback).
    static final int ALREADY_CONTACT = 20013;
    static final int BAD_SPIDER_CODE = 20017;
    static final int ALREADY_REQUESTED = 20022;
    static final int SELF_REQUEST = 20021;
    static final int NO_REQUEST = 20024;
    static final int NO_QRCODE = 20030;

    private final Store store;

    RelationEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        String rel = LocalServer.API + "/relation";
        r.withToken("GET", rel + "/contact/add/receive_list", c -> requests(c.uid(), false));
        r.withToken("GET", rel + "/contact/add/send_list", c -> requests(c.uid(), true));
        r.withToken("POST", rel + "/contact/add/accept/{requestId}", c -> answer(c, true));
        r.withToken("POST", rel + "/contact/add/decline/{requestId}", c -> answer(c, false));
        r.withToken("POST", rel + "/contact/add/{uid}", this::add);
        r.withToken("POST", rel + "/spider/invite", this::invite);
        r.withToken("POST", rel + "/spider/invite/{code}", this::useInvite);
        r.withToken("GET", rel + "/qrcode", this::qrcode);
        r.withToken("GET", rel + "/qrcode/{uri}", this::qrcodeInfo);
    }

    private RequestInfo info(Store.FriendRequest q) {
        User from = store.users.get(q.requester);
        User to = store.users.get(q.provider);
        JsonObject o = new JsonObject();
        o.addProperty("attach_msg", q.message);
        o.add("request_type", Json.tree(InviteSource.UserAdd));
        o.addProperty("request_id", q.id);
        o.add("request_status", Json.tree(q.status));
        o.add("request_time", Json.tree(q.time));
        o.addProperty("requester", q.requester);
        o.addProperty("requester_avatar", from.getAvatar());
        o.addProperty("requester_nick", store.displayName(q.requester));
        o.addProperty("provider", q.provider);
        o.addProperty("provider_avatar", to.getAvatar());
        o.addProperty("provider_nick", store.displayName(q.provider));
        return Json.GSON.fromJson(o, RequestInfo.class);
    }

    /** The requests the user sent or received, newest first. */
    private Object requests(long uid, boolean sent) {
        List<RequestInfo> list = new ArrayList<>();
        for (Store.FriendRequest q : store.requests.values()) {
            if ((sent ? q.requester : q.provider) == uid) {
                list.add(info(q));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Object add(Router.Call c) {
        long to = ContactEndpoints.user(store, c.pathLong("uid")).getUid();
        if (to == c.uid()) {
            throw new AppError(SELF_REQUEST, "cannot add yourself");
        }
        if (store.contactsOf(c.uid()).containsKey(to)) {
            throw new AppError(ALREADY_CONTACT, "already a contact");
        }
        for (Store.FriendRequest q : store.requests.values()) {
            if (q.requester == c.uid() && q.provider == to && q.status == FriendRequestStatus.Pending) {
                throw new AppError(ALREADY_REQUESTED, "already requested");
            }
        }
        String message = Json.str(c.fields(RequestInfo.class), "attach_msg");
        Store.FriendRequest q = new Store.FriendRequest(store.randomHex(8), c.uid(), to, message);
        store.requests.put(q.id, q);
        return store.told(c, List.of(to), info(q));
    }

    /** Accepting makes both users contacts, with their 1:1 circle. */
    private Object answer(Router.Call c, boolean accept) {
        Store.FriendRequest q = store.requests.get(c.path("requestId"));
        if (q == null || q.provider != c.uid() || q.status != FriendRequestStatus.Pending) {
            throw new AppError(NO_REQUEST, "no such pending request");
        }
        q.status = accept ? FriendRequestStatus.Accept : FriendRequestStatus.Declined;
        if (!accept) {
            return info(q);
        }
        store.makeContacts(q.requester, q.provider);
        return store.told(c, List.of(q.requester, q.provider), info(q));
    }

    /** An invitation code for circles of the caller, valid expire_interval days (none: 7). */
    private Object invite(Router.Call c) {
        JsonObject req = c.fields(SpiderInviteRequest.class);
        List<Long> cids = new ArrayList<>();
        if (req.get("cids").isJsonArray()) {
            req.get("cids").getAsJsonArray().forEach(e -> cids.add(e.getAsLong()));
        }
        for (Long cid : cids) {
            CircleEndpoints.memberOf(store, cid, c.uid());
        }
        long days = req.get("expire_interval").isJsonNull() ? 7 : req.get("expire_interval").getAsLong();
        Timestamp expires = new Timestamp(System.currentTimeMillis() + days * 24 * 3600 * 1000);
        String code = store.newInviteCode(c.uid(), cids, expires);
        JsonObject o = new JsonObject();
        o.addProperty("cids", cids.stream().map(String::valueOf).collect(Collectors.joining(",")));
        o.addProperty("code", code);
        o.add("expire_time", Json.tree(expires));
        return Json.GSON.fromJson(o, SpiderInvite.class);
    }

    /**
     * The caller becomes a contact of the inviter and joins the invite's circles; results says
     * "success" or "fail" per cid. 20017 for an unknown or expired code.
     */
    private Object useInvite(Router.Call c) {
        Store.Invite invite = store.inviteCodes.get(c.path("code"));
        if (invite == null || invite.expires != null && invite.expires.getTime() < System.currentTimeMillis()) {
            throw new AppError(BAD_SPIDER_CODE, "unknown or expired invitation code");
        }
        if (invite.issuer != 0 && invite.issuer != c.uid() && store.users.containsKey(invite.issuer)) {
            store.makeContacts(invite.issuer, c.uid());
        }
        Map<Long, String> results = new LinkedHashMap<>();
        for (Long cid : invite.cids) {
            Store.CircleRec circle = store.circles.get(cid);
            boolean ok = circle != null && !circle.deleted() && circle.member(invite.issuer) != null;
            if (ok) {
                store.join(circle, c.uid());
            }
            results.put(cid, ok ? "success" : "fail");
        }
        JsonObject o = new JsonObject();
        o.addProperty("spider", invite.issuer);
        o.add("results", Json.tree(results));
        return store.told(c, List.of(invite.issuer), Json.GSON.fromJson(o, SpiderInviteResult.class));
    }

    private Object qrcode(Router.Call c) {
        Long target = c.queryLong("target");
        SearchScope type;
        try {
            type = SearchScope.valueOf(String.valueOf(c.query("target_type")).toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw AppError.http(400);
        }
        if (target == null || type != SearchScope.USER && type != SearchScope.CIRCLE) {
            throw AppError.http(400);
        }
        meta(c.uid(), target, type);
        for (Map.Entry<String, JsonObject> e : store.qrcodes.entrySet()) {
            if (e.getValue().get("target").getAsLong() == target && e.getValue().get("target_type").equals(Json.tree(type))) {
                return mapping(c.uid(), e.getKey());
            }
        }
        String uri = store.randomHex(6);
        JsonObject o = new JsonObject();
        o.addProperty("target", target);
        o.add("target_type", Json.tree(type));
        store.qrcodes.put(uri, o);
        return mapping(c.uid(), uri);
    }

    private Object qrcodeInfo(Router.Call c) {
        if (!store.qrcodes.containsKey(c.path("uri"))) {
            throw new AppError(NO_QRCODE, "unknown QR code");
        }
        return mapping(c.uid(), c.path("uri"));
    }

    /**
     * The ShareMapping of a QR code uri, with the user or circle it names, under the share host that
     * the app's scanner accepts. Sent as a tree: the raw ShareMapping would turn target_meta's numbers into doubles.
     */
    private JsonObject mapping(long viewer, String uri) {
        JsonObject o = store.qrcodes.get(uri).deepCopy();
        o.addProperty("uri", uri);
        SearchScope type = Json.GSON.fromJson(o.get("target_type"), SearchScope.class);
        o.add("target_meta", Json.tree(meta(viewer, o.get("target").getAsLong(), type)));
        o.addProperty("prefix", "http://qr-host.example/");
        return o;
    }

    private Object meta(long viewer, long target, SearchScope type) {
        if (type == SearchScope.USER) {
            return ContactEndpoints.user(store, target);
        }
        return CircleEndpoints.view(store, CircleEndpoints.circle(store, target), viewer, Circle.class);
    }
}
