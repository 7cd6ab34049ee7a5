/*
 * Event listener for pushed notifications while a post detail is open. Comment events reload the
 * comments, like events reload the likes and user updates refresh the profile loader, each only
 * when the event concerns the shown detail. Events with a null operation are ignored.
 */
package cn.com.renlaza.diandi.ui.comment;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import app.model.ApiEndpoint;
import event.EventListener;

import java.util.List;

class NotifyHandler implements EventListener {
    final ItemDetailFragment fragment;

    NotifyHandler(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object param) {
        // Every event delivered here is cast to Notify, so any other type throws
        // ClassCastException.
        onNotify((Notify) param);
    }

    public void onNotify(Notify notify) {
        Long fromUid = notify.getOperator();
        if (notify.getOperation() != null) {
            DiandiApplication.getInstance().getUserId();
            // A null type is mapped to ApiEndpoint.NULL, which no case matches, so the switch
            // never sees null and the event is dropped.
            ApiEndpoint type = notify.getType() != null ? notify.getType() : ApiEndpoint.NULL;
            switch (type) {
                case CMT_ADD_SYNC:
                case CMT_ADD:
                    Comment comment = (Comment) notify.getTypedValue();
                    // Only a comment whose mid equals the shown detail's id causes a reload, and a
                    // null detail causes none.
                    if (fragment.detail != null && comment.getMid() - (fragment.detail.getId()) == 0) {
                        fragment.detail.loadComments(null, fragment);
                    }
                    break;
                case LIKE_ADD_SYNC:
                case LIKE_ADD_G_SYNC:
                case LIKE_ADD:
                case LIKE_ADD_G:
                    // The single-like types carry one Like as the value, while the _G types carry
                    // a List of Like whose first entry alone is checked.
                    if (type == ApiEndpoint.LIKE_ADD || type == ApiEndpoint.LIKE_ADD_SYNC) {
                        Like like = (Like) notify.getTypedValue();
                        if (fragment.detail != null && fragment.detail.getId() - like.getMid() == 0) {
                            fragment.detail.loadLikes(null, fragment);
                        }
                    } else {
                        List<Like> likes = (List<Like>) notify.getTypedValue();
                        // An empty list causes no reload.
                        if (likes.size() > 0) {
                            if (fragment.detail != null && fragment.detail.getId() - likes.get(0).getMid() == 0) {
                                fragment.detail.loadLikes(null, fragment);
                            }
                        }
                    }
                    break;
                case USER_UPDAT:
                    // A user update is matched by comparing the detail's group id with the
                    // operator uid from the notification.
                    if (fragment.detail != null && fragment.detail.getGroupId() - fromUid == 0) {
                        fragment.detail.getProfileLoader().refresh();
                    }
                    break;
            }
        }
    }
}
