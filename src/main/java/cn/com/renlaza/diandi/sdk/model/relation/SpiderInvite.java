/*
 * Carries an invite code with its expiry time and a cids string, all exposed to Gson; only the
 * code has a getter.
 */
package cn.com.renlaza.diandi.sdk.model.relation;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

/**
 * Spider invite
 */
public class SpiderInvite {

    @Expose
    private String cids;

    /**
     * Spider invite code
     */
    @Expose
    private String code;

    /**
     * Expire time
     */
    @Expose
    private Timestamp expireTime;

    public String getCode() {
        return code;
    }
}
