/*
 * Declares the user-account HTTP API as a Retrofit interface whose methods return RxJava
 * Observables of CommonResponse, so each call yields the server envelope around its payload. Phone
 * flows come in pairs: a call that sends only the phone as a query and returns a String, and a
 * call that posts an InfoWithVerifyCodeRequest body. Settings, info and contacts each have a read
 * and a write on the same path. Client strings and force flags travel as query parameters, and
 * request objects go as JSON bodies.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.basic.annotations.DELETE_BODY;
import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;
import cn.com.renlaza.diandi.sdk.model.user.Feedback;
import cn.com.renlaza.diandi.sdk.model.user.Recommend;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Emoji;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.ResetPasswordRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.requests.UserContactRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;

import rx.Observable;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import app.model.SearchScope;
import app.model.UserIdentifierType;

public interface IUserService {

    //获取系统当前最新版本信息
    @GET("/user/version")
    Observable<CommonResponse<List<DiandiVersion>>> getDiandiVersion(
            @Query("platforms") DiandiVersion.Platform[] platformArray
    );

    //获取用户信息
    @GET("/user/info")
    Observable<CommonResponse<User>> getUserInfoAsync();

    /**
     * Fills {uid} with the given id, so uid 42 requests /user/42/public/circle, and returns that
     * user's public circles.
     */
    @GET("/user/{uid}/public/circle")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<List<Circle>>> getUserPublicCircles(
            @Path("uid") Long uid
    );

    /**
     * Same shape as the public-circle call but on the event path; the list is still typed as
     * Circle, so events are deserialized into Circle objects.
     */
    @GET("/user/{uid}/public/event")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<List<Circle>>> getUserPublicEvents(
            @Path("uid") Long uid
    );

    /**
     * Sends the new info as a JSON body and withName as a query flag, on the same path the info
     * read uses; the server's updated User comes back.
     */
    @Headers({"Content-Type:application/json"})
    @PUT("/user/info")
    Observable<CommonResponse<User>> updateUserInfoAsync(
            @Query("withName") Boolean withName,
            @Body UserInfoRequest userInfo
    );

    /**
     * Reads the settings object that updateUserSettingAsync below writes back with PUT on the same
     * path.
     */
    @GET("/user/setting")
    Observable<CommonResponse<UserSetting>> getUserSettingAsync();

    //更新用户设置
    @Headers({"Content-Type:application/json"})
    @PUT("/user/setting")
    Observable<CommonResponse<UserSetting>> updateUserSettingAsync(
            @Body UserSetting userSetting
    );

    //批量通知更新用户详细信息
    @Headers({"Content-Type:application/json"})
    @POST("/user/info/notify")
    Observable<CommonResponse<List<Long>>> notifyInfoUpdate(
            @Body List<Long> byList
    );

    //搜索用户
    @GET("/user/s")
    Observable<CommonResponse<List<User>>> searchUserAsync(
            @Query("key") String key
    );

    //搜索用户(带type)
    @GET("/user/s")
    Observable<CommonResponse<List<User>>> searchUserAsync(
            @Query("key") String key,
            @Query("type") UserIdentifierType type
    );

    //邀请加入 记录日志
    @POST("/user/invite")
    Observable<CommonResponse<Boolean>> logInviteAsync(
            @Body UserInfoRequest request
    );

    /**
     * Sends only the phone as a query parameter and returns a String; registerPhoneAsync posts the
     * InfoWithVerifyCodeRequest body.
     */
    @GET("/user/register/phone/request")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<String>> registerPhoneRequestAsync(
            @Query("phone") String phone
    );

    @Headers({"Content-Type:application/json"})
    @POST("/user/register/phone")
    Observable<CommonResponse<User>> registerPhoneAsync(
            @Body InfoWithVerifyCodeRequest request
    );

    /**
     * Registers from a UserAuthRequest body, the same request type loginAsync takes.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/register")
    Observable<CommonResponse<User>> registerAsync(
            @Body UserAuthRequest request
    );

    /**
     * A GET carrying only the phone as a query parameter; the server's String payload is returned.
     */
    @GET("/user/captcha/code")
    Observable<CommonResponse<String>> requestPhoneCodeAsync(
            @Query("phone") String phone
    );

    /**
     * Returns an Auth for the given client string, the same query parameter loginAsync sends.
     */
    @POST("/user/auth/update")
    Observable<CommonResponse<Auth>> updateAuthAsync(
            @Query("client") String client
    );

    //忘记密码
    @Headers({"Content-Type:application/json"})
    @POST("/user/forget/password")
    Observable<CommonResponse<Boolean>> forgetPasswordAsync(
            @Body InfoWithVerifyCodeRequest request
    );

    //重置密码
    @Headers({"Content-Type:application/json"})
    @POST("/user/reset/password")
    Observable<CommonResponse<Boolean>> resetPasswordAsync(
            @Body ResetPasswordRequest request
    );

    /**
     * The path id picks the contact and the body carries the changes; the get and delete below use
     * the same path.
     */
    @Headers({"Content-Type:application/json"})
    @PUT("/user/contact/{contact_uid}")
    Observable<CommonResponse<UserContact>> updateUserContactAsync(
            @Path("contact_uid") Long contactUid,
            @Body UserContactRequest request
    );

    /**
     * Reads a single contact; the overload without parameters further down returns the whole list
     * from /user/contact.
     */
    @Headers({"Content-Type:application/json"})
    @GET("/user/contact/{contact_uid}")
    Observable<CommonResponse<UserContact>> getUserContactAsync(
            @Path("contact_uid") Long contactUid
    );

    /**
     * Uses the project's DELETE_BODY annotation on the same path as the contact get and put, and
     * returns the contact as the server reports it.
     */
    @DELETE_BODY("/user/contact/{contact_uid}")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<UserContact>> delUserContactAsync(
            @Path("contact_uid") Long contactUid
    );

    /**
     * Overload of getUserContactAsync without a path id, so it reads all contacts rather than one.
     */
    @GET("/user/contact")
    Observable<CommonResponse<List<UserContact>>> getUserContactAsync();

    /**
     * Posts the credentials as the JSON body and client as a query parameter, and returns the same
     * Auth type that updateAuthAsync returns.
     */
    @POST("/user/login")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<Auth>> loginAsync(
            @Body UserAuthRequest request,
            @Query("client") String client
    );

    @GET("/user/logout")
    Observable<CommonResponse<Boolean>> logoutAsync();

    /**
     * A POST with no body: phone and force both travel as query parameters.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/bind/phone/request")
    Observable<CommonResponse<String>> bindPhoneRequestAsync(
            @Query("phone") String phone,
            @Query("force") Boolean force
    );

    /**
     * Posts the phone-with-code body and repeats the force flag as a query parameter.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/bind/phone")
    Observable<CommonResponse<Boolean>> bindPhoneAsync(
            @Body InfoWithVerifyCodeRequest request,
            @Query("force") Boolean force
    );

    //获取推荐关键字
    @GET("/user/recommend")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<List<Recommend>>> getRecommendKeyword(
            @Query("type") SearchScope scope
    );

    //获取只带circle的推荐
    @GET("/user/recommend")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<List<Recommend<Circle>>>> getRecommendCircle(
            @Query("type") SearchScope scope,
            @Query("categoryId") Long categoryId
    );

    @GET("/user/emoji")
    @Headers({"Content-Type:application/json"})
    Observable<CommonResponse<List<Emoji>>> getEmojiList();

    //用户联系人信息匹配
    @POST("/user/find/contacts")
    Observable<CommonResponse<List<UserContact>>> findPhoneContacts(
            @Body List<String> phones
    );

    //提交意见反馈
    @POST("/user/feedback")
    Observable<CommonResponse<Feedback>> submitFeedback(
            @Body Feedback feedback
    );

}
