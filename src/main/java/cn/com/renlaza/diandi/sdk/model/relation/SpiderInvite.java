package cn.com.renlaza.diandi.sdk.model.relation;

import bt.a_2;

import java.sql.Timestamp;

/**
 * Spider invite
 */
public class SpiderInvite {

    @a_2
    private String cids;

    /**
     * Spider invite code
     */
    @a_2
    private String code;

    /**
     * Expire time
     */
    @a_2
    private Timestamp expireTime;

    /**
     * Nothing shown here assigns code, so this returns null unless the field is populated
     * elsewhere.
     */
    public String getCode() {
        return code;
    }
}
