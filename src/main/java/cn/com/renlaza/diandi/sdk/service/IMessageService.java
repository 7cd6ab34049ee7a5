/*
 * Declares message endpoints as a Retrofit interface: paged chat history per circle, space
 * messages with likes and comments, deletion, topic changes, sharing and unread counts. Several
 * methods are overloads on one path that differ only in which query parameters they add. Retrofit
 * omits a query parameter whose argument is null, so passing null also drops a filter. Replies
 * come as CommonResponse bodies through RxJava Observables.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.basic.annotations.DELETE_BODY;
import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.Unread;
import cn.com.renlaza.diandi.sdk.responses.ShareAction;

import rx.Observable;

import java.sql.Timestamp;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import app.model.MessageType;

public interface IMessageService {
  /**
   * History is paged by offSetId, pageId and pageSize; this call sends no Content-Type header,
   * unlike the like and comment calls below.
   */
  @GET("/circle/{cid}/message")
  Observable<CommonResponse<List<Message>>> getHistoryMessageAsync(@Path("cid") Long cid,
                                                                   @Query("offSetId") Long offSetId,
                                                                   @Query("pageId") Long pageId,
                                                                   @Query("pageSize") Integer pageSize);
  
  /**
   * Same path as getHistoryMessageAsync, adding a contentType filter that Retrofit sends as the
   * MessageType value's string form.
   */
  @GET("/circle/{cid}/message")
  Observable<CommonResponse<List<Message>>> getHistoryImageAsync(@Path("cid") Long cid,
                                                                   @Query("offSetId") Long offSetId,
                                                                   @Query("pageId") Long pageId,
                                                                   @Query("pageSize") Integer pageSize,
                                                                 @Query("contentType") MessageType contentType);
  
  /**
   * Further narrows the contentType query to one topic through tid.
   */
  @GET("/circle/{cid}/message")
  Observable<CommonResponse<List<Message>>> getHistoryImageAsync(@Path("cid") Long cid,
                                                                 @Query("offSetId") Long offSetId,
                                                                 @Query("pageId") Long pageId,
                                                                 @Query("pageSize") Integer pageSize,
                                                                 @Query("contentType") MessageType contentType,
                                                                 @Query("tid") Long tid);

  /**
   * Overload that filters history to one topic by tid without a content type.
   */
  @GET("/circle/{cid}/message")
  Observable<CommonResponse<List<Message>>> getHistoryMessageAsync(@Path("cid") Long cid,
                                                                   @Query("offSetId") Long offSetId,
                                                                   @Query("pageId") Long pageId,
                                                                   @Query("pageSize") Integer pageSize,
                                                                   @Query("tid") Long tid);

  /**
   * No-argument form of the space feed; a later overload of the same path adds paging.
   */
  @GET("/circle/space/message")
  Observable<CommonResponse<List<SpaceMessage>>> getSpaceMessageAsync();

  @GET("/circle/{cid}/space/message")
  Observable<CommonResponse<List<SpaceMessage>>> getCircleSpaceMessageAsync(@Path("cid") Long cid);

  @GET("/circle/space/message/{mid}")
  Observable<CommonResponse<SpaceMessage>> getSpaceMessageByMidAsync(@Path("mid") Long mid);

  @GET("/circle/space/message")
  Observable<CommonResponse<List<SpaceMessage>>> getSpaceMessageAsync(@Query("offSetId") Long offSetId,
                                                                      @Query("pageId") Long pageId,
                                                                      @Query("pageSize") Integer pageSize);

  /**
   * Takes offSetId and pageId but no pageSize, unlike the global space feed.
   */
  @GET("/circle/{cid}/space/message")
  Observable<CommonResponse<List<SpaceMessage>>> getCircleSpaceMessageAsync(@Path("cid") Long cid,
                                                                            @Query("offSetId") Long offSetId,
                                                                            @Query("pageId") Long pageId);

  /**
   * Same path as getSpaceMessageAsync, but with a uid query in place of pageSize.
   */
  @GET("/circle/space/message")
  Observable<CommonResponse<List<SpaceMessage>>> getPersonalSpaceMessageAsync(@Query("offSetId") Long offSetId,
                                                                            @Query("pageId") Long pageId,
                                                                            @Query("uid") Long uid);

  @DELETE_BODY("/circle/{cid}/message/{mid}")
  Observable<CommonResponse<Message>> delMessageByMidAsync(@Path("mid") Long mid, @Path("cid") Long cid);

  @DELETE_BODY("/circle/{cid}/space/message/{mid}")
  Observable<CommonResponse<SpaceMessage>> delSpaceMessageByMidAsync(@Path("mid") Long mid, @Path("cid") Long cid);

  /**
   * Same mid-then-cid argument order; the Topic travels as the JSON body.
   */
  @PUT("/circle/{cid}/message/{mid}")
  Observable<CommonResponse<Message>> changeMessageTopicAsync(@Path("mid") Long mid, @Path("cid") Long cid, @Body Topic topic);

  /**
   * Without cid this overload replies with a list of Like, while the cid form below replies with a
   * single Like.
   */
  @Headers("Content-Type:application/json")
  @PUT("/circle/space/message/{mid}/like")
  Observable<CommonResponse<List<Like>>> doLike(@Path("mid") Long mid);

  @PUT("/circle/{cid}/space/message/{mid}/like")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Like>> doLike(@Path("cid") Long cid, @Path("mid") Long mid);

  /**
   * Posts the Comment as the JSON body and gets a Comment back.
   */
  @POST("/circle/{cid}/space/message/{mid}/comment")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Comment>> doComment(@Path("cid") Long cid, @Path("mid") Long mid,
                                                @Body Comment comment);

  /**
   * getLike and getComment each come in a cid-less form and a circle-scoped form on the same route
   * shape.
   */
  @GET("/circle/space/message/{mid}/like")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Like>>> getLike(@Path("mid") Long mid);

  @GET("/circle/{cid}/space/message/{mid}/like")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Like>>> getLike(@Path("cid") Long cid, @Path("mid") Long mid);

  @GET("/circle/space/message/{mid}/comment")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Comment>>> getComment(@Path("mid") Long mid);

  @GET("/circle/{cid}/space/message/{mid}/comment")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Comment>>> getComment(@Path("cid") Long cid,@Path("mid") Long mid);

  /**
   * Deletion calls reply with only a Boolean; unlike doLike, deleteLike has no cid-less form.
   */
  @DELETE("/circle/{cid}/space/message/{mid}/comment/{commentId}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Boolean>> deleteComment(@Path("cid") Long cid, @Path("mid") Long mid, @Path("commentId") Long commentId);


  @DELETE("/circle/{cid}/space/message/{mid}/like")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Boolean>> deleteLike(@Path("cid") Long cid,@Path("mid") Long mid);

  /**
   * Posts a ShareAction for the message and gets back a ShareAction carrying the shareId and
   * prefix that buildShareUrl joins into the link.
   */
  @Headers("Content-Type:application/json")
  @POST("/circle/space/message/{mid}/share")
  Observable<CommonResponse<ShareAction>> shareSpaceMessageAsync(@Path("mid") Long mid, @Body ShareAction shareAction);

  @GET("/circle/message/count/unread")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Unread>>> getUnreadCount(@Query("mid") Long mid);

  /**
   * The Timestamp is sent in its string form; passing null for it makes the request the same as
   * the one-argument overload.
   */
  @GET("/circle/message/count/unread")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Unread>>> getUnreadCount(@Query("mid") Long mid, @Query("lastUpdatedTime") Timestamp lastUpdatedTime);

}
