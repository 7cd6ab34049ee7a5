/*
 * Receives notify events from an rx stream and applies those that concern the space fragment's
 * circle. It handles profile reloads, like and comment syncing, removal of deleted items, and role
 * updates. Events are dropped when the user is not a member or the event has no operation. Every
 * case except profile updates checks the circle id before touching fragment state. The
 * new-activity badge is raised only for actions by someone other than the signed-in user.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Notify;

import app.model.ApiEndpoint;

import java.util.List;

class NotifyEventSubscriber implements rx.functions.Action1 {
    final CircleSpaceFragment owner;
    NotifyEventSubscriber(CircleSpaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void call(Object evt) {
        // The raw Action1 receives Object; the cast throws ClassCastException if anything other
        // than a Notify arrives.
        handleNotify((Notify) evt);
    }

    public void handleNotify(Notify data) {
        // Non-members get no live updates, so every event is dropped before any field is read.
        if (!owner.isMember) return;
        Long operator = data.getOperator(); // Who created the obj
        if (data.getOperation() == null) return;
        Long userId = app.circle.DiandiApplication.getInstance().getUserId(); // Who is authorized

        // A null type maps to ApiEndpoint.NULL, which matches no case, because switching on a null
        // enum would throw NullPointerException.
        switch (data.getType() == null ? ApiEndpoint.NULL : data.getType()) {
            case USER_UPDAT: // User profile
                for (SpaceMessage2 spaceMsg : owner.feedItems) {
                    // Reloads the profile of every feed item whose group id equals the operator.
                    // A notify with no operator reloads nothing.
                    if (operator != null && spaceMsg.getGroupId() - operator == 0) {
                        spaceMsg.getProfileLoader().refresh();
                    }
                }
                break;
            // Message thumbs-up

            case LIKE_ADD_SYNC: // Their own thumbs-up
            case LIKE_ADD:
                if (data.getTypedValue() != null) {
                    // The cid group is parsed and turned back into text, so "007" becomes "7" and
                    // still matches a stored id of "7".
                    Long targetCircleId = Long.parseLong(data.getGroup("cid"));

                    if (owner.circleId.equals("" + targetCircleId)) {
                        // from the same circle
                    } else break;

                    Like item = (Like) data.getTypedValue();

                    // Example: operator 5 and user 5 give 0, so there is no badge; operator 6 with
                    // LIKE_ADD raises a badge of 1. LIKE_ADD_SYNC never raises one.
                    if (operator - userId != 0
                            && data.getType() != ApiEndpoint.LIKE_ADD_G_SYNC
                            && data.getType() != ApiEndpoint.LIKE_ADD_SYNC) {
                        owner.showNewComments(1);
                    }

                    // The message's likes are resynced whether or not a badge was shown.
                    owner.syncItemLikes(item.getMid());
                }
                break;

            case LIKE_ADD_G:
            case LIKE_ADD_G_SYNC: // Like message replica
                if (data.getTypedValue() == null) break;
                List<Like> items = (List<Like>) data.getTypedValue();
                // An empty list is handed back to the application's push handler instead of
                // updating this fragment.
                if (items == null || items.size() == 0) {
                    app.circle.DiandiApplication.getInstance().pushNotify(data);
                    break;
                } else {
                    // Only the first like of the current circle counts
                    for (Like item : items) {
                        // Each like carries its own cid, so likes for other circles are skipped
                        // one at a time.
                        if (owner.circleId.equals("" + item.getCid())) {
                            // from the same circle
                        } else continue;

                        if (operator - userId != 0) {
                            owner.showNewComments(1);
                        }

                        if (items.size() > 0) {
                            owner.syncItemLikes(item.getMid());
                        }
                        break;
                    }
                }

                break;

            // Message comments

            case CMT_ADD_SYNC:
            case CMT_ADD:
                // Comments are filtered twice, by the event's cid group and by the comment's own
                // cid. A comment without a uid is dropped.
                Long targetCircleId = Long.parseLong(data.getGroup("cid"));

                if (owner.circleId.equals("" + targetCircleId)) {
                    // from the same circle
                } else break;

                Comment cmt = (Comment) data.getTypedValue();

                if (owner.circleId.equals("" + cmt.getCid()) && cmt.getUid() != null) {
                    // The same circle
                } else break;

                // The badge compares the commenter's uid rather than the event operator, and
                // CMT_ADD_SYNC events never raise it.
                if (cmt.getUid() - userId != 0
                        && data.getType() != ApiEndpoint.CMT_ADD_SYNC) {
                    owner.showNewComments(1);
                }

                owner.syncItemByComment(cmt);
                break;

            case CMT_DEL:
                // Here the raw cid text is compared without parsing, so it must match the stored
                // id exactly. The mid group is parsed to locate the message.
                String targetCircleId2 = data.getGroup("cid");

                if (targetCircleId2.equals(owner.circleId)) {
                    // Published to the current circle
                } else break;

                owner.syncItemComments(Long.parseLong(data.getGroup("mid")));
                break;

            case SM_DELETE:
                // The matching feed item is removed by its parsed mid.
                String targetCircleId1 = data.getGroup("cid");

                if (targetCircleId1.equals(owner.circleId)) {
                    // Published to the current circle
                } else break;

                owner.removeFeedItem(Long.parseLong(data.getGroup("mid")));
                break;

            case CM_UPDATE: // Update Role
                String targetCircleId3 = data.getGroup("cid");

                if (targetCircleId3.equals(owner.circleId)) {
                    // Published to the current circle
                } else break;

                CircleUser newUserInfo = (CircleUser)data.getTypedValue();

                // Someone has updated the role permission
                if (newUserInfo.getUid() - app.circle.DiandiApplication.getInstance().getUserId() == 0) {
                    // The current user has updated the role permission
                    owner.circleUser = newUserInfo;
                    owner.updateParticipationButtons(newUserInfo.getCustomERole());
                }

                // The circle is reloaded for every role update, even another member's, so
                // CircleFetchCallback can refresh the participant counts.
                app.circle.CircleRepository.getInstance().loadCircle(newUserInfo.getCid())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CircleFetchCallback(this));
                break;
        }
    }
}
