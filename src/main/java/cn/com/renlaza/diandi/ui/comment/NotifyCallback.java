/*
 * Turns a batch of notifies delivered as an event into comment list items, replacing the
 * fragment's previous items. Each item is added to the front, so the batch ends up in reverse
 * order. Like notifies become folded items and comment notifies unfolded ones. When the fragment
 * has a cid, only likes and comments on that cid are kept. Handled notifies are pushed to the
 * session holder, and the adapter is refreshed last.
 */
package cn.com.renlaza.diandi.ui.comment;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import model.CountHolder;
import api.GsonHolder;
import session.SessionHolder;
import app.model.ApiEndpoint;

import event.EventListener;

import java.util.List;

class NotifyCallback implements EventListener {
    private final CommentListFragment owner;

    NotifyCallback(CommentListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        // The event payload is taken as a List of Notify; any other type fails with a
        // ClassCastException here.
        @SuppressWarnings("unchecked")
        List<Notify> notifies = (List<Notify>) o;
        processNotifies(notifies);
    }

    public void processNotifies(List<Notify> notifies) {
        owner.comments.clear();
        for (Notify notify : notifies) {
            // Notifies caused by the current user are only marked as handled
            if (notify.getOperator() - SessionHolder.getInstance().getUserId() == 0) {
                SessionHolder.getInstance().pushNotify(notify);
                continue;
            }
            // Already-read and untyped notifies are dropped without being pushed to the session.
            if (notify.getType() == null || notify.getIsRead()) {
                continue;
            }
            CommentListFragment.CommentItem commentItem = owner.new CommentItem();
            CommentListFragment.LOGGER.info(notify.toString());
            switch (notify.getType()) {
                case LIKE_ADD_SYNC:
                case LIKE_ADD_G_SYNC:
                case LIKE_ADD:
                case LIKE_ADD_G: {
                    commentItem.setFolded(true);
                    Like like;
                    boolean flag = false;
                    // The single-like types carry one Like, while the group types carry a List of
                    // Like.
                    if (notify.getType() == ApiEndpoint.LIKE_ADD || notify.getType() == ApiEndpoint.LIKE_ADD_SYNC) {

                        like = (Like) notify.getTypedValue();

                        if (owner.cid != null) {
                            if (owner.cid.equals(like.getCid() + "")) {
                                flag = true;
                            }
                        }
                    } else {
                        @SuppressWarnings("unchecked")
                        List<Like> likes = (List<Like>) notify.getTypedValue();
                        // For a list, the item shows the first like, but flag is set if any like
                        // in the list matches cid. An empty list is logged as JSON, pushed, and
                        // produces no item.
                        if (likes.size() > 0) {
                            if (owner.cid != null) {
                                for (Like listItem : likes) {
                                    if (owner.cid.equals(listItem.getCid() + "")) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            like = likes.get(0);
                        } else {
                            CommentListFragment.LOGGER.info(GsonHolder.getInstance().getGson().toJson(notify));
                            SessionHolder.getInstance().pushNotify(notify);
                            continue;
                        }
                    }
                    commentItem.setUserId(like.getUid());
                    commentItem.setDisplayName(like.getUserNick());
                    commentItem.setDate(like.getLikeTime());
                    commentItem.setId(like.getMid());
                    // With a cid set, a like item is kept only on a match and then posts
                    // CountHolder(1). Either way, continue skips the shared tail below.
                    if (owner.cid != null) {
                        if (flag) {
                            DianDiApp.getEventBus().post(new CountHolder(1));
                            owner.comments.addFirst(commentItem);
                            SessionHolder.getInstance().pushNotify(notify);
                        }
                        continue;
                    }
                    // Without a cid, break falls through to the tail, which adds the item with
                    // CountHolder(0).
                    break;
                }
                case CMT_ADD_SYNC:
                case CMT_ADD: {
                    commentItem.setFolded(false);
                    Comment comment = (Comment) notify.getTypedValue();
                    commentItem.setUserId(comment.getUid());
                    commentItem.setDisplayName(comment.getUserNick());
                    commentItem.setText(comment.getComment());
                    commentItem.setDate(comment.getCommentTime());
                    commentItem.setId(comment.getMid());
                    // Uses the same cid rule as likes: the comparison is done on strings, e.g. cid
                    // "42" matches getCid() 42.
                    if (owner.cid != null) {
                        if (owner.cid.equals(comment.getCid() + "")) {
                            DianDiApp.getEventBus().post(new CountHolder(1));
                            owner.comments.addFirst(commentItem);
                            SessionHolder.getInstance().pushNotify(notify);
                        }
                        continue;
                    }
                    break;
                }
                // Other types skip field setup but still reach the tail, so an item with unset
                // fields is added.
                default: {
                    break;
                }
            }
            // The shared tail is reached without a cid filter, or for other types. It posts
            // CountHolder(0), puts the item first and pushes the notify.
            DianDiApp.getEventBus().post(new CountHolder(0));
            owner.comments.addFirst(commentItem);
            SessionHolder.getInstance().pushNotify(notify);
        }
        // The adapter may not exist yet; in that case the items simply wait in the list.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
