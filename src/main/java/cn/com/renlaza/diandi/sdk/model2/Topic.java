package cn.com.renlaza.diandi.sdk.model2;

import app.model.ValidityState;

import java.sql.Timestamp;

/**
 * Row of TOPIC: a topic of one circle, as the server sends it.
 */
public class Topic implements Timestamped {

    @bt.a_2
    private Long tid;
    @bt.a_2
    private Long cid;
    @bt.a_2
    private Long uid;
    @bt.a_2
    private String topicName;
    @bt.a_2
    private String topicComment;
    @bt.a_2
    private Timestamp createTime;
    @bt.a_2
    private String circleName;
    @bt.a_2
    private Long lastMessageMid;
    @bt.a_2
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

    public static void deleteByCid(DaoSession daoSession, Long cid) {
        daoSession.getTopicDao().h().a(TopicDao.Properties.cid.a(cid)).b().b().c();
    }

    @Override
    public Timestamp getTimestamp() {
        return recordUpdateTime;
    }

    @Override
    public Long getRevision() {
        return recordExpires;
    }
}
