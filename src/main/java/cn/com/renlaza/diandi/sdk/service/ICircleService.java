/*
 * Declares the circle REST endpoints as a Retrofit interface: circles, their members, topics,
 * favourite topics and events. Each method maps to one HTTP call whose reply body is parsed into a
 * CommonResponse wrapping the model named in its type. The result is delivered through an RxJava
 * Observable, so nothing is sent until it is subscribed. Path placeholders such as {cid} are
 * filled from the matching @Path argument, and @Body objects are serialized as the JSON request
 * body.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.basic.annotations.DELETE_BODY;
import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

import rx.Observable;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import app.model.EventStatus;

public interface ICircleService {

  /**
   * Sends the whole Circle as the body of a PUT to the circle's own path and gets a Circle back.
   */
  @PUT("/circle/{cid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Circle>> updateCircleAsync(@Path("cid") Long cid,
                                                       @Body Circle circle);

  @GET("/circle")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Circle>>> getCircleListAsync();

  /**
   * Creation and the member calls below share CircleMembersRequest as the body and CircleResult as
   * the reply, whose results map is keyed by Long.
   */
  @POST("/circle")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleResult>> createCircleAsync(
          @Body CircleMembersRequest circleMembersRequest);

  @GET("/circle/{cid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Circle>> getCircleAsync(@Path("cid") Long cid);

  /**
   * Same reply type as getCircleAsync; the only difference in the request is the extra s segment
   * before the id.
   */
  @GET("/circle/s/{cid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Circle>> searchCircleAsync(@Path("cid") Long cid);

  @GET("/circle/{cid}/member")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<CircleUser>>> getCircleMemberListAsync(@Path("cid") Long cid);

  /**
   * The self segment sits in the path where another member's uid would go, so the joining user is
   * not named in the URL.
   */
  @POST("/circle/{cid}/member/self")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleResult>> joinCircleAsync(@Path("cid") Long cid,
                                                           @Body CircleMembersRequest joinCircleRequest);

  @PUT("/circle/{cid}/member")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleResult>> addCircleMemberAsync(@Path("cid") Long cid,
                                                                @Body CircleMembersRequest addCircleMemberRequest);

  /**
   * Declared with DELETE_BODY rather than the plain DELETE used for topics, and carries a
   * CircleMembersRequest body.
   */
  @DELETE_BODY("/circle/{cid}/member")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleResult>> delCircleMemberAsync(@Path("cid") Long cid,
                                                                @Body CircleMembersRequest delCircleMemberRequest);

  @DELETE_BODY("/circle/{cid}/member/self")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleResult>> quitCircleAsync(@Path("cid") Long cid);

  @GET("/circle/{cid}/member/{uid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleUser>> getCircleMemberAsync(@Path("cid") Long cid,
                                                              @Path("uid") Long uid);

  @PUT("/circle/{cid}/member/{uid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<CircleUser>> updateCircleMemberAsync(@Path("cid") Long cid,
                                                                 @Path("uid") Long uid, @Body CircleUser circleUser);

  /**
   * Hits the same member/self path as joining but with PUT and a CircleUser body, and unlike
   * updateCircleMemberAsync replies with a Circle rather than a CircleUser.
   */
  @PUT("/circle/{cid}/member/self")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Circle>> updateCustomCircleSettingAsync(@Path("cid") Long cid, @Body CircleUser circleUser);

  @GET("/circle/{cid}/topic")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Topic>>> getTopicsAsync(@Path("cid") Long cid);

  @PUT("/circle/{cid}/topic/{tid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Topic>> updateTopicAsync(@Path("cid") Long cid,
                                                     @Path("tid") Long tid, @Body Topic topic);

  /**
   * The body is a CircleMembersRequest, not a Topic as in updateTopicAsync; the reply is a Topic.
   */
  @POST("/circle/{cid}/topic")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Topic>> createTopicAsync(@Path("cid") Long cid,
                                                     @Body CircleMembersRequest topicRequest);

  @DELETE("/circle/{cid}/topic/{tid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Topic>> delTopicAsync(@Path("cid") Long cid,
                                                  @Path("tid") Long tid);


  /**
   * Replies with CircleMeta entries rather than full Circle objects.
   */
  @GET("/circle/recent/contact")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<CircleMeta>>> getRecentChatListAsync();

  /**
   * The reply carries only a Boolean, not the circle itself.
   */
  @DELETE("/circle/{cid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Boolean>> deleteCircleAsync(@Path("cid") Long cid);

  @GET("/circle/favorite/topic")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<RecentTopic>>> getFavoTopics();

  @PUT("/circle/{cid}/favorite/topic/{tid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<RecentTopic>> addFavoTopic(@Path("cid") Long cid, @Path("tid") Long tid);

  /**
   * Removal mirrors addFavoTopic's path but uses DELETE_BODY with no body.
   */
  @DELETE_BODY("/circle/{cid}/favorite/topic/{tid}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<RecentTopic>> delFavoTopic(@Path("cid") Long cid, @Path("tid") Long tid);

  /**
   * Paging is by pageId and pageSize. Retrofit leaves a query parameter out when its argument is
   * null, so any of the three filters can be skipped by passing null.
   */
  @GET("/circle/event")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Circle>>> getEventListAsync(@Query("eventStatuses") List<EventStatus> eventStatuses,
                                                             @Query("pageId") Integer pageId,
                                                             @Query("pageSize") Integer pageSize);

  /**
   * Same paging as the event list but with no status filter.
   */
  @GET("/circle/event/trend")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Circle>>> getEventTrendAsync(@Query("pageId") Integer pageId,
                                                             @Query("pageSize") Integer pageSize);

  /**
   * Scoped to one circle by cid; otherwise takes the same filters as getEventListAsync.
   */
  @GET("/circle/{cid}/event")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Circle>>> getEventOfCircleAsync(@Path("cid") Long cid,
                                                                 @Query("eventStatuses") List<EventStatus> eventStatuses,
                                                                 @Query("pageId") Integer pageId,
                                                                 @Query("pageSize") Integer pageSize);

  /**
   * Circle-scoped counterpart of getEventTrendAsync.
   */
  @GET("/circle/{cid}/event/trend")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Circle>>> getEventTrendOfCircleAsync(@Path("cid") Long cid,
                                                                      @Query("pageId") Integer pageId,
                                                                      @Query("pageSize") Integer pageSize);

}
