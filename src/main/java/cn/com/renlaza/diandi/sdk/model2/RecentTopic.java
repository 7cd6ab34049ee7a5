/*
 * Holds one RECENT_TOPIC row, which RecentTopicDao reads and writes through the full constructor
 * and the getters. Gson serializes only the @Expose fields, so the local id and the two record
 * fields stay out of JSON. An instance can be copied from a Topic, and the static helpers
 * bulk-delete rows by cid or by cid and tid. The Timestamped methods return the record update time
 * and the record expires value.
 */
package cn.com.renlaza.diandi.sdk.model2;

import app.model.ValidityState;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

public class RecentTopic implements Timestamped {

    /**
     * Local row key, not exposed to Gson; the DAO sets it after insert through setId.
     */
    private Long id;
    @Expose
    private Long cid;
    @Expose
    private Long tid;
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
    private Long favoriteUid;
    @Expose
    private Timestamp favoriteTime;
    @Expose
    private ValidityState status;
    /**
     * Bookkeeping values kept only in the database, returned by getUpdateTime and getExpires for
     * binding and by getTimestamp and getRevision.
     */
    private Timestamp recordUpdateTime;
    private Long recordExpires;
    
    public RecentTopic() {}

    /**
     * Parameter order matches the column order used by RecentTopicDao.d when it builds entities
     * from a cursor.
     */
    public RecentTopic(Long id, Long cid, Long tid, Long uid, String topicName,
                       String topicComment, Timestamp createTime,
                       String circleName, Long lastMessageMid,
                       Long favoriteUid, Timestamp favoriteTime, ValidityState status,
                       Timestamp recordUpdateTime, Long recordExpires) {
        super();
        this.id = id;
        this.cid = cid;
        this.tid = tid;
        this.uid = uid;
        this.topicName = topicName;
        this.topicComment = topicComment;
        this.createTime = createTime;
        this.circleName = circleName;
        this.lastMessageMid = lastMessageMid;
        this.favoriteUid = favoriteUid;
        this.favoriteTime = favoriteTime;
        this.status = status;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getCid() {
        return cid;
    }

    public Long getTid() {
        return tid;
    }

    public Long getUid() {
        return uid;
    }

    public String getTopicName() {
        return topicName;
    }
    
    public void setTopicName(String topicName) {
        this.topicName = topicName;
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
    
    public void setLastMessageMid(Long lastMessageMid) {
        this.lastMessageMid = lastMessageMid;
    }

    public Long getFavoriteUid() {
        return favoriteUid;
    }

    public Timestamp getFavoriteTime() {
        return favoriteTime;
    }
    
    public void setFavoriteTime(Timestamp favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public ValidityState getStatus() {
        return status;
    }
    
    public Timestamp getUpdateTime() {
        return this.recordUpdateTime;
    }
    
    public Long getExpires() {
        return this.recordExpires;
    }
    
    /**
     * Copies only the topic's own fields; id, lastMessageMid, favoriteUid, favoriteTime and the
     * record fields stay null, so an insert gets a new row id.
     */
    public RecentTopic(Topic topic) {
        this.tid = topic.getTid();
        this.cid = topic.getCid();
        this.circleName = topic.getCircleName();
        this.uid = topic.getUid();
        this.topicName = topic.getTopicName();
        this.topicComment = topic.getTopicComment();
        this.createTime = topic.getCreateTime();
        this.status = topic.getStatus();
    }
    
    /**
     * Runs one SQL DELETE. Entities already loaded into the session's identity scope are not
     * detached, so objects cached earlier can still be returned for deleted rows.
     */
    public static void deleteByCid(DaoSession daoSession, Long cid) {
        daoSession
        .getRecentTopicDao()
            .queryBuilder()
                .where(RecentTopicDao.Properties.cid.eq(cid))
            .buildDelete()
            .forCurrentThread()
        .executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * Both conditions must hold; with the unique (CID, TID) index this removes at most one row
     * when both are non-null.
     */
    public static void deleteByCidAndTid(DaoSession daoSession, Long cid, Long tid) {
        daoSession
        .getRecentTopicDao()
            .queryBuilder()
                .where(RecentTopicDao.Properties.cid.eq(cid), RecentTopicDao.Properties.tid.eq(tid))
            .buildDelete()
            .forCurrentThread()
        .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Timestamp getTimestamp() {
        return recordUpdateTime;
    }

    /**
     * Returns recordExpires as the revision value.
     */
    @Override
    public Long getRevision() {
        return recordExpires;
    }
    
}
