/*
 * Holds one friend request as exchanged in JSON: its id, status, time and type, the requester's
 * and provider's ids, nicknames and avatars, an attached message and a resource string. Only the
 * message can be set, through the constructor. The other fields have no setters, so they are
 * filled only reflectively, as Gson does when parsing, and are read back through the getters.
 */
package cn.com.renlaza.diandi.sdk.model.relation;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

import app.model.FriendRequestStatus;
import app.model.InviteSource;

public class RequestInfo {

    @Expose
    private String attachMsg;

    @Expose
    private InviteSource requestType;

    @Expose
    private String requestId;

    @Expose
    private FriendRequestStatus requestStatus;

    @Expose
    private Timestamp requestTime;

    @Expose
    private Long requester;

    @Expose
    private String requesterAvatar;

    @Expose
    private String requesterNick;

    @Expose
    private Long provider;

    @Expose
    private String providerAvatar;

    @Expose
    private String providerNick;

    @Expose
    private String resource;

    /**
     * Builds an outgoing request that carries just the message; every other field stays null.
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
