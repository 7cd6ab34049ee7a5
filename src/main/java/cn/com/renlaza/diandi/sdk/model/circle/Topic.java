/*
 * Holds one topic of a circle: its id, owning circle, creating user, name and comment text,
 * creation time, the mid of its last message and a status, each field marked @Expose for Gson. It
 * is stored through SugarRecordEx and has only plain accessors.
 */
package cn.com.renlaza.diandi.sdk.model.circle;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.basic.types.CircleStatus;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;

import com.google.gson.annotations.Expose;
import com.orm.dsl.Unique;

import java.sql.Timestamp;

public class Topic extends SugarRecordEx<Topic> {

    @Unique
    @Expose
    private Long tid;

    @PK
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

    /**
     * Holds a message id, not a message object, so reading the message needs a separate lookup.
     */
    @Expose
    private Long lastMessageMid;

    @Expose
    private CircleStatus status;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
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

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicComment() {
        return topicComment;
    }

    public void setTopicComment(String topicComment) {
        this.topicComment = topicComment;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Long getLastMessageMid() {
        return lastMessageMid;
    }

    public void setLastMessageMid(Long lastMessageMid) {
        this.lastMessageMid = lastMessageMid;
    }

    public CircleStatus getStatus() {
        return status;
    }

    public void setStatus(CircleStatus status) {
        this.status = status;
    }


}
