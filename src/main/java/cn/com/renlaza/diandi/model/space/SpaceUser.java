/*
 * Holds one comment as shown in a feed: the commenter, the comment text, and the nickname and id
 * of the user it replies to. When either the commenter or the replied-to user is the signed-in
 * user, the self-name string is shown in place of the stored name.
 */
package cn.com.renlaza.diandi.model.space;

import android.content.Context;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.NameUtils;

public class SpaceUser {
    Long userId;
    Long contactId;
    Long creatorId;
    /**
     * addComment stores the replied-to user's id here; it stays null when no reply target is set.
     */
    Long circleId = null;
    String name = "";
    String note;
    /**
     * addComment stores the replied-to user's nickname here.
     */
    String remark = "";
    Context context;

    public SpaceUser(Long userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getCircleId() {
        return circleId;
    }

    public void setCircleId(Long circleId) {
        this.circleId = circleId;
    }

    public String getName() {
        // The ids are compared by value, so the signed-in user's own comments show the self-name
        // string.
        if (getUserId() - DiandiApplication.getInstance().getUserId() == 0) {
            return  context.getString( R.string.self_name );
        } else {
            return name;
        }
    }

    public void setName(String name) {
        // Only the commenter's name is normalized; the remark is stored as received.
        this.name = NameUtils.normalize(name);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDisplayRemark() {
        // The null check means a comment with no reply target skips the comparison and returns the
        // stored remark.
        if (getCircleId() != null && getCircleId() - DiandiApplication.getInstance().getUserId() == 0) {
            return context.getString( R.string.self_name );
        } else {
            return remark;
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
