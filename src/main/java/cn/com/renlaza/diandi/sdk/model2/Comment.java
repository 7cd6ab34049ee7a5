/*
 * Holds one comment and its Gson-exposed fields, plus two local-only values, extraTime and
 * extraId, that serve the Timestamped interface as timestamp and revision. Static helpers delete
 * stored comment rows through the session's CommentDao, matching on the mid and cid columns.
 */
package cn.com.renlaza.diandi.sdk.model2;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

public class Comment implements Timestamped {

    @Expose
    private Long commentId;
    @Expose
    private String comment;
    @Expose
    private Timestamp commentTime;
    @Expose
    private Long mid;
    @Expose
    private Long cid;
    @Expose
    private Long uid;
    @Expose
    private String userNick;
    @Expose
    private Long commentTo;
    @Expose
    private Long commentToUid;
    @Expose
    private String commentToUserNick;
    /**
     * These two fields are not exposed, so they are left out of such JSON; the full constructor
     * sets them, and getTimestamp and getRevision read them.
     */
    private Timestamp extraTime;
    private Long extraId;

    public Comment() {};

    public Comment(Long commentId, String comment, Timestamp commentTime, Long mid, Long cid, Long uid, String userNick, Long commentTo,
                   Long commentToUid, String commentToUserNick, Timestamp extraTime, Long extraId) {
        this.commentId = commentId;
        this.comment = comment;
        this.commentTime = commentTime;
        this.mid = mid;
        this.cid = cid;
        this.uid = uid;
        this.userNick = userNick;
        this.commentTo = commentTo;
        this.commentToUid = commentToUid;
        this.commentToUserNick = commentToUserNick;
        this.extraTime = extraTime;
        this.extraId = extraId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Timestamp getCommentTime() {
        return commentTime;
    }

    public Long getMid() {
        return mid;
    }

    public Long getCid() {
        return cid;
    }

    public Long getUid() {
        return uid;
    }

    public String getUserNick() {
        return userNick;
    }

    public Long getCommentTo() {
        return commentTo;
    }

    public void setCommentTo(Long commentTo) {
        this.commentTo = commentTo;
    }

    public Long getCommentToUid() {
        return commentToUid;
    }

    public String getCommentToUserNick() {
        return commentToUserNick;
    }

    public Timestamp getExtraTime() {
        return extraTime;
    }

    public Long getExtraId() {
        return extraId;
    }

    /**
     * Deletes every row whose mid and cid both match, since the two conditions are joined with
     * AND. executeDeleteWithoutDetachingEntities removes the rows but leaves Comment objects that
     * are already loaded in the session's identity scope, so those cached objects can go stale.
     */
    public static void deleteByMidAndCid(DaoSession moment, Long cid, Long mid) {
        moment.getCommentDao().queryBuilder().where(CommentDao.Properties.mid.eq(mid), CommentDao.Properties.cid.eq(cid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The same delete narrowed by a third condition on commentId, so it removes a single comment.
     */
    public static void deleteByMidCidAndId(DaoSession moment, Long cid, Long mid, Long id) {
        moment.getCommentDao().queryBuilder().where(CommentDao.Properties.mid.eq(mid), CommentDao.Properties.cid.eq(cid), CommentDao.Properties.commentId.eq(id)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The timestamp comes from extraTime, not commentTime, and the revision below comes from
     * extraId, not commentId.
     */
    @Override
    public Timestamp getTimestamp() {
        return extraTime;
    }

    @Override
    public Long getRevision() {
        return extraId;
    }

}
