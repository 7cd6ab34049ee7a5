/*
 * Lists the API operations, each tied to an expected HttpMethod and to the Type its response is
 * read as. Constants are built at class initialisation in declaration order, so the TypeToken
 * subclasses for the like endpoints are created once, at that point. matchesMethod checks a
 * request's method against the endpoint, and getResponseType gives the target type for the
 * response body. NULL carries neither, so it matches every method and has a null response type.
 */
package app.model;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

import java.lang.reflect.Type;

public enum ApiEndpoint {

    NULL,

    UC_BREAK(HttpMethod.DELETE, UserContact.class),

    CTO_DELETE(HttpMethod.DELETE, Topic.class),
    CTO_CREATE(HttpMethod.POST, Topic.class),
    CTO_UPDATE(HttpMethod.PUT, Topic.class),
    CFTO_CREATE(HttpMethod.PUT, RecentTopic.class),
    CFTO_DELETE(HttpMethod.DELETE, RecentTopic.class),

    U_REGISTER(HttpMethod.POST, User.class),
    C_CREATE(HttpMethod.POST, CircleResult.class),
    C_UPDATE(HttpMethod.PUT, Circle.class),
    C_DELETE(HttpMethod.DELETE, Boolean.class),
    C_M_DELETE(HttpMethod.DELETE, CircleResult.class),
    C_M_ADD(HttpMethod.PUT, CircleResult.class),

    CM_JOIN(HttpMethod.POST, CircleResult.class),
    CM_UPDATE(HttpMethod.PUT, CircleUser.class),
    CM_QUIT(HttpMethod.DELETE, CircleResult.class),
    USER_UPDAT(HttpMethod.PUT, User.class),
    INFO_UPDAT(HttpMethod.POST, User.class),
    USER_BIND_PHONE(HttpMethod.POST, Boolean.class),
    USER_UNBIND_PHONE(HttpMethod.POST, Boolean.class),

    // 朋友接口
    CT_ADD(HttpMethod.POST, RequestInfo.class),
    CT_ADD_AC(HttpMethod.POST, RequestInfo.class),

    // 爬虫接口
    SPIDER(HttpMethod.POST, SpiderInviteResult.class),

    // 评论接口
    CMT_ADD(HttpMethod.POST, Comment.class),
    CMT_ADD_SYNC(HttpMethod.POST, Comment.class),
    CMT_DEL(HttpMethod.DELETE, Comment.class),

    // 点赞接口
    LIKE_ADD(HttpMethod.PUT, Like.class),
    LIKE_ADD_SYNC(HttpMethod.PUT, Like.class),
    /**
     * A plain Class cannot express List<Like>, so these three take the Type captured by a
     * TypeToken subclass.
     */
    LIKE_ADD_G(HttpMethod.PUT, new LikeListToken().getType()),
    LIKE_ADD_G_SYNC(HttpMethod.PUT, new LikeListSyncToken().getType()),
    LIKE_DEL(HttpMethod.DELETE, new LikeDeleteToken().getType()),

    // message
    M_CHANGE(HttpMethod.PUT, Message.class),
    M_DELETE(HttpMethod.DELETE, Message.class),

    // 朋友圈消息
    SM_DELETE(HttpMethod.DELETE, SpaceMessage.class),
    ;

    /**
     * Null only for NULL, which uses the no-argument constructor.
     */
    private HttpMethod httpMethod;

    private Type responseType;

    ApiEndpoint() {

    }

    ApiEndpoint(HttpMethod httpMethod, Type responseType) {
        this.httpMethod = httpMethod;
        this.responseType = responseType;
    }

    public Type getResponseType() {
        return responseType;
    }

    /**
     * A null httpMethod, which only NULL has, accepts any method, even a null argument. Otherwise
     * only the identical constant matches; for example, C_DELETE accepts DELETE and rejects POST.
     */
    public boolean matchesMethod(HttpMethod method) {
        return httpMethod == null || httpMethod == method;
    }
}
