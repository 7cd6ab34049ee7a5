/* Stands in for the app's API server (local replacement): chat history, space messages, likes, comments and unread counts of IMessageService. */
package server;

import com.google.gson.JsonObject;

import app.model.MessageType;
import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.Unread;
import cn.com.renlaza.diandi.sdk.responses.ShareAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Paging (chat history and space feeds), as MessageRepository reads it: offSetId = older than
 * this mid, newest first; pageId = newer than this mid, oldest first; neither = the newest page,
 * newest first; both = between the two, newest first. pageSize is the limit (chat 20, space 10
 * when missing).
 */
final class MessageEndpoints {

    static final int NO_MESSAGE = 50010;
    static final int NO_COMMENT = 50011;
    /** The app's code for a failed topic change (TopicChangeCallback). */
    static final int TOPIC_CHANGE_FAILED = 50014;

    private final Store store;

    MessageEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        String ci = LocalServer.API + "/circle";
        r.withToken("GET", ci + "/message/count/unread", this::unread);
        r.withToken("GET", ci + "/space/message", this::homeFeed);
        r.withToken("GET", ci + "/space/message/{mid}", c -> visibleSpace(c, c.pathLong("mid")));
        r.withToken("POST", ci + "/space/message/{mid}/share", this::share);
        r.withToken("PUT", ci + "/space/message/{mid}/like", this::likeAll);
        r.withToken("GET", ci + "/space/message/{mid}/like", c -> likes(c, null));
        r.withToken("GET", ci + "/space/message/{mid}/comment", c -> comments(c, null));
        r.withToken("GET", ci + "/{cid}/message", this::history);
        r.withToken("DELETE", ci + "/{cid}/message/{mid}", this::recall);
        r.withToken("PUT", ci + "/{cid}/message/{mid}", this::changeTopic);
        r.withToken("GET", ci + "/{cid}/space/message", this::circleFeed);
        r.withToken("DELETE", ci + "/{cid}/space/message/{mid}", this::deleteSpace);
        r.withToken("PUT", ci + "/{cid}/space/message/{mid}/like", this::like);
        r.withToken("GET", ci + "/{cid}/space/message/{mid}/like", c -> likes(c, c.pathLong("cid")));
        r.withToken("DELETE", ci + "/{cid}/space/message/{mid}/like", this::unlike);
        r.withToken("POST", ci + "/{cid}/space/message/{mid}/comment", this::comment);
        r.withToken("GET", ci + "/{cid}/space/message/{mid}/comment", c -> comments(c, c.pathLong("cid")));
        r.withToken("DELETE", ci + "/{cid}/space/message/{mid}/comment/{commentId}", this::deleteComment);
    }

    /** One page of items (oldest first) that pass the filter, per the class comment. */
    private static <T> List<T> page(Collection<T> items, Function<T, Long> mid, Predicate<T> filter, Router.Call c, int size) {
        Long older = c.queryLong("offSetId");
        Long newer = c.queryLong("pageId");
        Long limit = c.queryLong("pageSize");
        long max = limit != null && limit > 0 ? limit : size;
        List<T> page = new ArrayList<>();
        for (T item : items) {
            long m = mid.apply(item);
            if (filter.test(item) && (older == null || m < older) && (newer == null || m > newer)) {
                page.add(item);
            }
        }
        if (newer != null && older == null) {
            return new ArrayList<>(page.subList(0, (int) Math.min(max, page.size())));
        }
        List<T> newestFirst = new ArrayList<>();
        for (int i = page.size() - 1; i >= 0 && newestFirst.size() < max; i--) {
            newestFirst.add(page.get(i));
        }
        return newestFirst;
    }

    /**
     * Chat history: all messages of the circle (tid missing), or one topic's; contentType
     * (Image ...) narrows it. Fetching chat (no contentType) moves the caller's read marker up to
     * the newest mid of the page.
     */
    private Object history(Router.Call c) {
        Store.CircleRec circle = CircleEndpoints.memberOf(store, c.pathLong("cid"), c.uid());
        Long tid = c.queryLong("tid");
        MessageType type = null;
        if (c.query("contentType") != null) {
            try {
                type = MessageType.valueOf(c.query("contentType"));
            } catch (IllegalArgumentException e) {
                throw AppError.http(400);
            }
        }
        MessageType only = type;
        List<Message> page = page(circle.messages, Message::getMid,
                m -> (tid == null || tid.equals(m.getTid())) && (only == null || only == m.getContentType()), c, 20);
        if (only == null) {
            Store.Member me = circle.member(c.uid());
            for (Message m : page) {
                me.readMid = Math.max(me.readMid, m.getMid());
            }
        }
        return page;
    }

    /**
     * Per circle of the caller: messages from others, not recalled, newer than the caller's read
     * marker (the newest mid the caller fetched from the chat history, sent, or set as
     * custom_mid_pivot) and newer than the mid parameter when given. Every circle is listed,
     * 0 included. lastUpdatedTime is not used.
     */
    private Object unread(Router.Call c) {
        Long after = c.queryLong("mid");
        List<Unread> list = new ArrayList<>();
        for (Store.CircleRec circle : store.circles.values()) {
            Store.Member me = circle.member(c.uid());
            if (me == null) {
                continue;
            }
            long count = 0;
            for (Message m : circle.messages) {
                if (m.getMid() > me.readMid && (after == null || m.getMid() > after) && m.getUid() != c.uid()
                        && m.getStatus() != ValidityState.Expired) {
                    count++;
                }
            }
            list.add(new Unread(circle.cid, count));
        }
        return list;
    }

    private Message message(Store.CircleRec circle, long mid) {
        for (Message m : circle.messages) {
            if (m.getMid() == mid) {
                return m;
            }
        }
        throw new AppError(NO_MESSAGE, "no such message");
    }

    /** The sender (or the circle's owner) recalls a message: its status turns expired. */
    private Object recall(Router.Call c) {
        Store.CircleRec circle = CircleEndpoints.memberOf(store, c.pathLong("cid"), c.uid());
        Message m = message(circle, c.pathLong("mid"));
        if (m.getUid() != c.uid() && circle.owner() != c.uid()) {
            throw new AppError(CircleEndpoints.NOT_ALLOWED, "only the sender may recall a message");
        }
        m.setStatus(ValidityState.Expired);
        return store.told(c, circle.activeUids(), m);
    }

    /** Moves a message to the body's topic (tid 0 or none: out of any topic); 50014 when that fails. */
    private Object changeTopic(Router.Call c) {
        SpaceMessage status = store.spaceMessages.get(c.pathLong("mid"));
        if (status != null) {
            return moveSpace(c, status);
        }
        Store.CircleRec circle = CircleEndpoints.memberOf(store, c.pathLong("cid"), c.uid());
        Message m = message(circle, c.pathLong("mid"));
        Long tid = c.body(Topic.class).getTid();
        boolean valid = tid == null || tid == 0 || circle.topics.containsKey(tid)
                && circle.topics.get(tid).get("status").equals(Json.tree(ValidityState.Valid));
        if (!valid || m.getStatus() == ValidityState.Expired) {
            throw new AppError(TOPIC_CHANGE_FAILED, "the message cannot move to this topic");
        }
        m.setTid(tid == null ? 0L : tid);
        return store.told(c, circle.activeUids(), m);
    }

    /**
     * The writer moves a space message (status) to circle cid, which they are in: it leaves the
     * circles it was in. The answer is the moved status without its cid (as NotifyHandler keeps a
     * status that lives on in other circles): MessageRepository.changeMessageTopic stores an
     * answer that has a cid as a chat message of that circle.
     */
    private Object moveSpace(Router.Call c, SpaceMessage m) {
        long cid = c.pathLong("cid");
        CircleEndpoints.memberOf(store, cid, c.uid());
        if (m.getUid() != c.uid()) {
            throw new AppError(CircleEndpoints.NOT_ALLOWED, "only the writer may move a space message");
        }
        m.setCid(cid);
        m.setTargetCids(String.valueOf(cid));
        JsonObject moved = Json.tree(m).getAsJsonObject();
        moved.remove("cid");
        return moved;
    }

    /** Whether the user wrote the space message or is in one of its circles. */
    private boolean sees(SpaceMessage m, long uid) {
        if (m.getUid() == uid) {
            return true;
        }
        for (Long cid : m.getTargetCidList()) {
            Store.CircleRec circle = store.circles.get(cid);
            if (circle != null && circle.member(uid) != null) {
                return true;
            }
        }
        return false;
    }

    private SpaceMessage visibleSpace(Router.Call c, long mid) {
        SpaceMessage m = store.spaceMessages.get(mid);
        if (m == null || !sees(m, c.uid())) {
            throw new AppError(NO_MESSAGE, "no such space message");
        }
        return m;
    }

    /** The home feed: space messages the caller may see; with uid, only those uid wrote. */
    private Object homeFeed(Router.Call c) {
        Long uid = c.queryLong("uid");
        return page(store.spaceMessages.values(), SpaceMessage::getMid,
                m -> sees(m, c.uid()) && (uid == null || uid.equals(m.getUid())), c, 10);
    }

    /** A circle's feed, for its members (or anyone, for a public circle). */
    private Object circleFeed(Router.Call c) {
        long cid = CircleEndpoints.visible(store, c.pathLong("cid"), c.uid()).cid;
        return page(store.spaceMessages.values(), SpaceMessage::getMid, m -> m.getTargetCidList().contains(cid), c, 10);
    }

    /** The writer deletes a space message, with its likes and comments; the answer has status expired. */
    private Object deleteSpace(Router.Call c) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        if (m.getUid() != c.uid()) {
            throw new AppError(CircleEndpoints.NOT_ALLOWED, "only the writer may delete a space message");
        }
        Set<Long> told = new LinkedHashSet<>();
        for (Long cid : m.getTargetCidList()) {
            if (store.circles.containsKey(cid)) {
                told.addAll(store.circles.get(cid).activeUids());
            }
        }
        store.spaceMessages.remove(m.getMid());
        store.likes.remove(m.getMid());
        store.comments.remove(m.getMid());
        JsonObject gone = Json.tree(m).getAsJsonObject();
        gone.add("status", Json.tree(ValidityState.Expired));
        return store.told(c, told, Json.GSON.fromJson(gone, SpaceMessage.class));
    }

    /** The circle of the path, when the space message is in it and the caller may see it. */
    private Store.CircleRec target(Router.Call c, SpaceMessage m) {
        long cid = c.pathLong("cid");
        if (!m.getTargetCidList().contains(cid)) {
            throw new AppError(NO_MESSAGE, "the space message is not in this circle");
        }
        return CircleEndpoints.circle(store, cid);
    }

    /** Likes once per circle: liking again answers the like already there. */
    private Like addLike(SpaceMessage m, long cid, long uid) {
        List<Like> list = store.likes.computeIfAbsent(m.getMid(), k -> new ArrayList<>());
        for (Like l : list) {
            if (l.getUid() == uid && l.getCid() == cid) {
                return l;
            }
        }
        Like like = new Like(store.newId(), Store.now(), m.getMid(), cid, uid, store.displayName(uid), null, null);
        list.add(like);
        return like;
    }

    private Object like(Router.Call c) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        Store.CircleRec circle = target(c, m);
        return store.told(c, List.of(m.getUid()), addLike(m, circle.cid, c.uid()));
    }

    /** Likes the space message in each of its circles the caller is in (the writer: in all). */
    private Object likeAll(Router.Call c) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        List<Like> added = new ArrayList<>();
        for (Long cid : m.getTargetCidList()) {
            Store.CircleRec circle = store.circles.get(cid);
            if (m.getUid() == c.uid() || circle != null && circle.member(c.uid()) != null) {
                added.add(addLike(m, cid, c.uid()));
            }
        }
        return store.told(c, List.of(m.getUid()), added);
    }

    private Object unlike(Router.Call c) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        long cid = target(c, m).cid;
        return store.likes.getOrDefault(m.getMid(), new ArrayList<>()).removeIf(l -> l.getUid() == c.uid() && l.getCid() == cid);
    }

    /** Likes of the space message, in one circle or in all, oldest first. */
    private Object likes(Router.Call c, Long cid) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        if (cid != null) {
            target(c, m);
        }
        List<Like> list = new ArrayList<>();
        for (Like l : store.likes.getOrDefault(m.getMid(), new ArrayList<>())) {
            if (cid == null || cid.equals(l.getCid())) {
                list.add(l);
            }
        }
        return list;
    }

    /** A comment, or a reply to the comment comment_to of the same message. */
    private Object comment(Router.Call c) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        Store.CircleRec circle = target(c, m);
        Comment req = c.body(Comment.class);
        if (req.getComment() == null || req.getComment().isEmpty()) {
            throw new AppError(NO_COMMENT, "empty comment");
        }
        List<Comment> list = store.comments.computeIfAbsent(m.getMid(), k -> new ArrayList<>());
        Comment to = null;
        for (Comment x : list) {
            if (req.getCommentTo() != null && req.getCommentTo().equals(x.getCommentId())) {
                to = x;
            }
        }
        if (req.getCommentTo() != null && to == null) {
            throw new AppError(NO_COMMENT, "no such comment to reply to");
        }
        Comment added = new Comment(store.newId(), req.getComment(), Store.now(), m.getMid(), circle.cid, c.uid(),
                store.displayName(c.uid()), to == null ? null : to.getCommentId(), to == null ? null : to.getUid(),
                to == null ? null : to.getUserNick(), null, null);
        list.add(added);
        Set<Long> told = new LinkedHashSet<>(List.of(m.getUid(), c.uid()));
        if (to != null) {
            told.add(to.getUid());
        }
        return store.told(c, told, added);
    }

    private Object comments(Router.Call c, Long cid) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        if (cid != null) {
            target(c, m);
        }
        List<Comment> list = new ArrayList<>();
        for (Comment x : store.comments.getOrDefault(m.getMid(), new ArrayList<>())) {
            if (cid == null || cid.equals(x.getCid())) {
                list.add(x);
            }
        }
        return list;
    }

    /** The commenter or the message's writer deletes a comment. */
    private Object deleteComment(Router.Call c) {
        SpaceMessage m = visibleSpace(c, c.pathLong("mid"));
        target(c, m);
        long id = c.pathLong("commentId");
        List<Comment> list = store.comments.getOrDefault(m.getMid(), new ArrayList<>());
        for (Comment x : list) {
            if (x.getCommentId() == id) {
                if (x.getUid() != c.uid() && m.getUid() != c.uid()) {
                    throw new AppError(CircleEndpoints.NOT_ALLOWED, "only the commenter or the writer may delete a comment");
                }
                list.remove(x);
                return true;
            }
        }
        throw new AppError(NO_COMMENT, "no such comment");
    }

    /** The share request with a share_id, the caller and the time filled in (no prefix: the app has its default). */
    private Object share(Router.Call c) {
        visibleSpace(c, c.pathLong("mid"));
        JsonObject o = c.fields(ShareAction.class);
        o.addProperty("share_id", store.randomHex(6));
        o.addProperty("uid", c.uid());
        o.add("generate_time", Json.tree(Store.now()));
        o.add("status", Json.tree(ValidityState.Valid));
        return Json.GSON.fromJson(o, ShareAction.class);
    }
}
