/*
 * Models one feed message: its ids, time and content, the circles it went to, its likes, its
 * comments grouped by circle id, and the row flags. The circle, circle-object, likes, comments and
 * profile loads are all asynchronous. Circle and profile results come back through refresh, and
 * the circle object through CircleObjectCallback; each reaches the listener as onResult(this).
 * Likes and comments report instead to the callback passed to their load methods. The listener
 * must be non-null at construction because its Context is read immediately.
 */
package cn.com.renlaza.diandi.model.space;

import android.content.Context;

import app.circle.CircleRepository;
import app.circle.MessageRepository;
import app.model.MessageType;

import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.model.Refreshable;
import cn.com.renlaza.diandi.model.UserProfileLoader;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.utilities.PinyinComparator;

import mainthread.MainThreadScheduler;
import scheduling.WorkerSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SpaceMessage2 implements Refreshable{
    Long id;
    Long groupId;
    Date createdTime;
    MessageContent content;
    List<CircleItem> circles = new ArrayList<>();
    /**
     * Stays null until setUserIds runs, so getUserIds can return null.
     */
    List<Long> userIds = null;
    /**
     * Set by the constructor and overwritten with the content's type whenever non-null content is
     * set.
     */
    MessageType host;
    ContextCallback<SpaceMessage2> listener = null;
    UserProfileLoader profileLoader;
    List<SpaceAuthor> likes = null;
    /**
     * Keyed by the decimal string of a comment's circle id. Each list keeps comments in the order
     * they were added.
     */
    HashMap<String, List<SpaceUser>> commentsByKey = null;
    boolean liked = false;
    boolean commented = false;
    boolean forwarded = false;
    boolean pinned = false;

    public SpaceMessage2(Long id, Long groupId, Long userId, MessageType host, ContextCallback<SpaceMessage2> listener) {
        this.id = id;
        this.groupId = groupId;
        this.host = host;
        this.listener = listener;
        // The loader gets this message as its Refreshable, so a completed profile lookup ends in
        // refresh and then listener.onResult.
        this.profileLoader = new UserProfileLoader(listener.getContext(), groupId, userId, this);
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public boolean isForwarded() {
        return forwarded;
    }

    public void setForwarded(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    /**
     * Each call replaces the list. For example, {"12","7"} gives [12, 7]. A non-numeric entry
     * throws NumberFormatException and leaves the list filled only up to that entry.
     */
    public void setUserIds(List<String> ids) {
        userIds = new ArrayList<>();
        for (String id : ids) {
            userIds.add( Long.parseLong( id ) );
        }
    }

    Context getContext() {
        return listener.getContext();
    }

    public Long getId() {
        return id;
    }

    public Long getGroupId() {
        // A null group is reported as 0, so callers never unbox null.
        return groupId == null ? 0 : groupId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UserProfileLoader getProfileLoader() {
        return profileLoader;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void addCircles(String[] ids) {
        addCircles(ids, false);
    }

    public void addCircles(String[] ids, boolean force) {
        for (String id : ids) {
            // Each CircleItem starts its own load in its constructor, and it receives this
            // message's groupId as its userId. Items that fail or are filtered later call
            // removeCircle, so the list can shrink after this method returns.
            CircleItem item = new CircleItem(this, Long.parseLong(id), groupId, force);

            circles.add(item);
        }
    }

    /**
     * List.remove drops the first matching element. An item that is already absent leaves the list
     * unchanged.
     */
    public void removeCircle(CircleItem item) {
        try {
            circles.remove(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sorting is done in place and the same list is returned, so callers share the reordered list
     * rather than a copy.
     */
    public List<CircleItem> getSortedCircles() {
        Collections.sort(circles, new PinyinComparator());
        return circles;
    }

    public MessageType getHost() {
        return host;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
        // Null content is stored but leaves the message type untouched and starts no load.
        if (content != null) {
            host = content.getType();
            try {
                // Only circle-type content triggers the extra load. Any exception while starting
                // that load is printed and swallowed, so the content stays set.
                if (content.getType() == MessageType.Circle) {
                    loadCircleObject();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void loadCircleObject() {
        // The circle object from the content is the instance the callback later fills in place.
        MCCircleObject object = content.getCircle();
        CircleRepository.getInstance().loadCircle( object.getCid() )
                .subscribeOn( WorkerSchedulers.io() )
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CircleObjectCallback(this, object));
    }

    /**
     * The result goes to the given callback, not to this message's listener.
     */
    public void loadLikes(Long circleId, ContextCallback<SpaceMessage2> owner) {
        MessageRepository.getInstance().loadLikes(circleId, getId())
                .subscribeOn( WorkerSchedulers.io() )
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new LikesCallback(this, owner));
    }

    public void addLike(Like like, boolean first) {
        // The author's Context comes from the listener, so addLike needs a non-null listener as
        // well.
        SpaceAuthor author = new SpaceAuthor( like.getUid(), listener.getContext() );
        author.setName( like.getUserNick() );
        // With first set, the like is inserted at the head; otherwise likes keep their arrival
        // order.
        if (first)
            getLikes().add( 0, author );
        else
            getLikes().add( author );
    }

    public void addLike(Like like) {
        addLike( like, false );
    }

    /**
     * Lazily creates the list, so callers never see null and callbacks can clear it directly.
     */
    public List<SpaceAuthor> getLikes() {
        if (likes == null) {
            likes = new ArrayList<>();
        }
        return likes;
    }

    public void loadComments(Long circleId, ContextCallback<SpaceMessage2> owner) {
        MessageRepository.getInstance().loadComments(circleId, getId())
                .subscribeOn( WorkerSchedulers.io() )
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CommentsCallback(this, owner));
    }

    /**
     * The comment fields are spread across SpaceUser slots: the comment id goes into contactId,
     * the replied-to comment into creatorId, the replied-to nickname into remark, and the
     * replied-to user id into circleId. getDisplayRemark relies on that last slot.
     */
    public void addComment(Comment comment) {
        SpaceUser user = new SpaceUser( comment.getUid(), listener.getContext() );
        user.setName( comment.getUserNick() );
        user.setNote( comment.getComment() );
        user.setContactId( comment.getCommentId() );
        user.setCreatorId( comment.getCommentTo() );
        user.setRemark( comment.getCommentToUserNick() );
        user.setCircleId( comment.getCommentToUid() );
        // A circle id of 42 is stored under the key "42".
        String key = "" + comment.getCid();

        // A new key starts its own one-element list; an existing key appends to its list.
        if (getCommentsByKey().containsKey( key )) {
            getCommentsByKey().get( key ).add( user );
        } else {
            List<SpaceUser> users = new ArrayList<>();
            users.add( user );
            getCommentsByKey().put( key, users );
        }
    }

    /**
     * Lazily creates the map, so CommentsCallback can clear it even before any comment exists.
     */
    public HashMap<String, List<SpaceUser>> getCommentsByKey() {
        if (commentsByKey == null) {
            commentsByKey = new HashMap<>();
        }
        return commentsByKey;
    }

    /**
     * Circle items and the profile loader both call this method once their async work completes.
     */
    @Override
    public void refresh() {
        if (listener != null)
            listener.onResult( this );
    }

    /** Row state of a feed that folds long texts: measured once, then expandable or not. */
    boolean measured, expandable;
    public boolean isMeasured() { return measured; }
    public void setMeasured(boolean measured) { this.measured = measured; }
    public boolean isExpandable() { return expandable; }
    public void setExpandable(boolean expandable) { this.expandable = expandable; }
}
