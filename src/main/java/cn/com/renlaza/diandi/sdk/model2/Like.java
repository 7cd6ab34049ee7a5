/*
 * Holds one like: its id, when it happened, the mid, cid and uid values and the user nick, plus
 * two record fields served through Timestamped. Only likeId has a setter, which LikeDao uses to
 * store the key assigned on insert.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.sql.Timestamp;

import annotation.Column;

/**
 * Entity mapped to table "LIKE".
 */
public class Like implements Timestamped {

    @Column
    private Long likeId;
    @Column
    private Timestamp likeTime;
    @Column
    private Long mid;
    @Column
    private Long cid;
    @Column
    private Long uid;
    @Column
    private String userNick;
    private Timestamp recordUpdateTime;
    private Long recordExpires;

    public Like() {
    }

    public Like(Long likeId, Timestamp likeTime, Long mid, Long cid, Long uid, String userNick, Timestamp recordUpdateTime, Long recordExpires) {
        this.likeId = likeId;
        this.likeTime = likeTime;
        this.mid = mid;
        this.cid = cid;
        this.uid = uid;
        this.userNick = userNick;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getLikeId() {
        return likeId;
    }

    public void setLikeId(Long likeId) {
        this.likeId = likeId;
    }

    public Timestamp getLikeTime() {
        return likeTime;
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

    public Timestamp getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public Long getRecordExpires() {
        return recordExpires;
    }

    @Override
    public Timestamp getTimestamp() {
        // For Timestamped, the timestamp is recordUpdateTime and the revision is recordExpires,
        // the same pairing Emoji uses.
        return recordUpdateTime;
    }

    @Override
    public Long getRevision() {
        return recordExpires;
    }
}
