/*
 * Stores a user's login session: uid, token, device, login time and expiry, plus two local record
 * fields. AuthDao writes it to the AUTH table through the getters, rebuilds it through the
 * seven-argument constructor and calls setUid after an insert. The record fields lack @Expose, so
 * a Gson built to require that annotation leaves them out of JSON.
 */
package cn.com.renlaza.diandi.sdk.model2;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

/**
 * Auth
 */
public class Auth implements Timestamped {
    @Expose
    private Long uid;

    @Expose
    private String token;

    /**
     * Device
     */
    @Expose
    private String device;

    /**
     * Login time
     */
    @Expose
    private Timestamp loginTime;

    @Expose
    private Long expires;

    /**
     * Record update time
     */
    private Timestamp recordUpdateTime;

    /**
     * Record expires
     */
    private Long recordExpires;

    public Auth() {
    }

    /**
     * Takes the seven fields in table column order, which is how AuthDao.readEntity rebuilds each
     * row.
     */
    public Auth(Long uid, String token, String device, Timestamp loginTime, Long expires, Timestamp recordUpdateTime, Long recordExpires) {
        this.uid = uid;
        this.token = token;
        this.device = device;
        this.loginTime = loginTime;
        this.expires = expires;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getDevice() {
        return device;
    }

    public Timestamp getLoginTime() {
        return loginTime;
    }

    public Long getExpires() {
        return expires;
    }

    public Timestamp getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public Long getRecordExpires() {
        return recordExpires;
    }
    /**
     * For Timestamped, the timestamp is recordUpdateTime and the revision, below, is
     * recordExpires.
     */
    @Override
    public Timestamp getTimestamp() {
        return recordUpdateTime;
    }

    @Override
    public Long getRevision() {
        return recordExpires;
    }
}
