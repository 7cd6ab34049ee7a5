package cn.com.renlaza.diandi.sdk.model.relation;

import bt.a_2;

import java.sql.Timestamp;

import app.model.FriendRequestStatus;
import app.model.InviteSource;

/**
 * Friend request record. Only the constructor assigns a field (attachMsg) and no setters exist, so
 * every other field stays null unless populated some other way.
 */
public class RequestInfo {

    @a_2
    private String attachMsg;

    @a_2
    private InviteSource requestType;

    @a_2
    private String requestId;

    @a_2
    private FriendRequestStatus requestStatus;

    @a_2
    private Timestamp requestTime;

    @a_2
    private Long requester;

    @a_2
    private String requesterAvatar;

    @a_2
    private String requesterNick;

    @a_2
    private Long provider;

    @a_2
    private String providerAvatar;

    @a_2
    private String providerNick;

    @a_2
    private String resource;

    /**
     * Sets only the attached message; requestId, requestStatus, the requester and provider fields
     * and requestTime all start null.
     */
    public RequestInfo(String attachMsg) {
        this.attachMsg = attachMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public Timestamp getRequestTime() {
        return requestTime;
    }

    public Long getRequester() {
        return requester;
    }

    public String getRequesterAvatar() {
        return requesterAvatar;
    }

    public String getRequesterNick() {
        return requesterNick;
    }

    public Long getProvider() {
        return provider;
    }

    public String getProviderAvatar() {
        return providerAvatar;
    }

    public String getProviderNick() {
        return providerNick;
    }

    public String getAttachMsg() {
        return attachMsg;
    }

    public FriendRequestStatus getRequestStatus() {
        return requestStatus;
    }
}
