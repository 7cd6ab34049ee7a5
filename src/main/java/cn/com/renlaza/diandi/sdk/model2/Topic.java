/*
 * Topic holds one row of a circle's topics: the fields the server sends, marked @Expose for Gson,
 * plus two local bookkeeping fields, recordUpdateTime and recordExpires, that carry no @Expose.
 * TopicDao writes and reads every field through the getters and the eleven-argument constructor,
 * and calls setTid to store the row id after an insert. The Timestamped methods expose the two
 * bookkeeping fields, and deleteByCid removes all of one circle's topics through TopicDao.
 */
package cn.com.renlaza.diandi.sdk.model2;

import app.model.ValidityState;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

/**
 * Row of TOPIC: a topic of one circle, as the server sends it.
 */
public class Topic implements Timestamped {

    @Expose
    private Long tid;
    @Expose
    private Long cid;
    @Expose
    private Long uid;
    @Expose
    private String topicName;
    @Expose
    private String topicComment;
    @Expose
    private Timestamp createTime;
    @Expose
    private String circleName;
    @Expose
    private Long lastMessageMid;
    @Expose
    private ValidityState status;
    private Timestamp recordUpdateTime;
    private Long recordExpires;

    public Topic() {}

    public Topic(Long tid, Long cid, Long uid, String topicName, String topicComment,
                 Timestamp createTime, String circleName, Long lastMessageMid,
                 ValidityState status, Timestamp recordUpdateTime, Long recordExpires) {
        this.tid = tid;
        this.cid = cid;
        this.uid = uid;
        this.topicName = topicName;
        this.topicComment = topicComment;
        this.createTime = createTime;
        this.circleName = circleName;
        this.lastMessageMid = lastMessageMid;
        this.status = status;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getTid() {
        return tid;
    }

    /**
     * This is the only setter, because TopicDao writes the database row id back into tid after an
     * insert.
     */
    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Long getCid() {
        return cid;
    }

    public Long getUid() {
        return uid;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicComment() {
        return topicComment;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public String getCircleName() {
        return circleName;
    }

    public Long getLastMessageMid() {
        return lastMessageMid;
    }

    public ValidityState getStatus() {
        return status;
    }

    public Timestamp getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public Long getRecordExpires() {
        return recordExpires;
    }

    /**
     * Deletes every TOPIC row whose CID equals cid in one SQL delete. greenDAO's
     * executeDeleteWithoutDetachingEntities leaves Topic objects that are already cached in the
     * session attached, so those objects can outlive their rows.
     */
    public static void deleteByCid(DaoSession daoSession, Long cid) {
        daoSession.getTopicDao().queryBuilder().where(TopicDao.Properties.cid.eq(cid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Timestamp getTimestamp() {
        return recordUpdateTime;
    }

    /**
     * Reports recordExpires as the revision, so both Timestamped values come from the local
     * bookkeeping columns.
     */
    @Override
    public Long getRevision() {
        return recordExpires;
    }
}
