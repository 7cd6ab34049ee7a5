/*
 * Stores one comment on a message: who wrote it, which circle and message it belongs to, and whom
 * it answers, with nicks for both sides. Besides the accessors, it offers two static deletes that
 * remove rows by circle and message through raw SQL on the table that SugarRecordEx names.
 */
package cn.com.renlaza.diandi.sdk.model.message;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;

import com.google.gson.annotations.Expose;
import com.orm.dsl.Unique;

import java.sql.Timestamp;

public class Comment extends SugarRecordEx<Comment> {

    @PK
    @Expose
    @Unique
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
    private Long commentTo;

    @Expose
    private Long commentToUid;

    @Expose
    private String userNick;

    @Expose
    private String commentToUserNick;

    public Comment() {
    }

    /**
     * Fills only the text and commentTo. The ids, time and nicks stay null until set.
     */
    public Comment(String comment, Long commentTo) {
        this.comment = comment;
        this.commentTo = commentTo;
    }

    /**
     * Removes one comment by its three ids. For example, delete(3L, 10L, 42L) runs "delete from
     * <table> where cid = 3 and mid = 10 and comment_id = 42". A null id is formatted as the word
     * null, and since an SQL comparison with NULL never holds, no rows are removed in that case.
     */
    public static void delete(Long cid, Long mid, Long commentId) {
        final String query;
        query = String.format("delete from %s where cid = %d and mid = %d and comment_id = %d", getTableName(Comment.class), cid, mid, commentId);
        executeQuery(query);
    }

    /**
     * Removes every comment of message mid in circle cid with a single statement. Null ids are
     * formatted the same way as in the three-argument form.
     */
    public static void delete(Long cid, Long mid) {
        final String query;
        query = String.format("delete from %s where cid = %d and mid = %d", getTableName(Comment.class), cid, mid);
        executeQuery(query);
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

    public void setCommentTime(Timestamp commentTime) {
        this.commentTime = commentTime;
    }

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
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

    public void setCommentToUid(Long commentToUid) {
        this.commentToUid = commentToUid;
    }

    public String getCommentToUserNick() {
        return commentToUserNick;
    }

    public void setCommentToUserNick(String commentToUserNick) {
        this.commentToUserNick = commentToUserNick;
    }

}
