/*
 * Carries a phone number, an expiry interval and a list of cids for an invite; the empty
 * constructor leaves all three null.
 */
package cn.com.renlaza.diandi.sdk.requests;

import java.util.List;

import annotation.Column;

public class SpiderInviteRequest {
    @Column
    private String phone;

    @Column
    private Long expireInterval;

    @Column
    private List<Long> cids;

    public SpiderInviteRequest() {
    }

    public SpiderInviteRequest(String phone, Long expireInterval, List<Long> cids) {
        this.phone = phone;
        this.expireInterval = expireInterval;
        this.cids = cids;
    }
}
