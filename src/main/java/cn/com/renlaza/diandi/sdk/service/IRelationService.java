/*
 * Retrofit endpoints for contacts and relations: contact requests with their send and receive
 * lists, invite codes, spam reports and QR code share mappings. Each reply is wrapped in a
 * CommonResponse and delivered through an RxJava Observable.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.message.SpamRecord;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInvite;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.requests.SpiderInviteRequest;
import cn.com.renlaza.diandi.sdk.responses.ShareMapping;

import rx.Observable;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import app.model.SearchScope;

public interface IRelationService {
  @GET("/relation/contact/add/receive_list")
  Observable<CommonResponse<List<RequestInfo>>> getAddContactReceiveListAsync();

  @GET("/relation/contact/add/send_list")
  Observable<CommonResponse<List<RequestInfo>>> getAddContactSendListAsync();

  /**
   * The target uid goes in the path, and a RequestInfo travels both as the body and as the reply.
   */
  @POST("/relation/contact/add/{uid}")
  Observable<CommonResponse<RequestInfo>> addContactAsync(@Path("uid") Long uid,
                                                          @Body RequestInfo requestInfo);

  /**
   * Accept and decline address a request by its String requestId, not by a user's uid.
   */
  @POST("/relation/contact/add/accept/{requestId}")
  Observable<CommonResponse<RequestInfo>> acceptAddContactAsync(@Path("requestId")
                                                                        String requestId);

  @POST("/relation/contact/add/decline/{requestId}")
  Observable<CommonResponse<RequestInfo>> declineAddContactAsync(@Path("requestId")
                                                                         String requestId);

  @POST("/relation/spider/invite")
  Observable<CommonResponse<SpiderInvite>> spiderInviteAsync(@Body SpiderInviteRequest spiderInviteRequest);

  /**
   * Unlike spiderInviteAsync, which posts a request body, this sends only the code in the path.
   */
  @POST("/relation/spider/invite/{inviteCode}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<SpiderInviteResult>> useSpiderInviteAsync(@Path("inviteCode") String inviteCode);

  @Headers("Content-Type:application/json")
  @POST("/relation/spam")
  Observable<CommonResponse<SpamRecord>> doSpamReportAsync(@Body SpamRecord spamRecord);

  @GET("/relation/spam")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<SpamRecord>>> getSpamRecordsAsync();

  /**
   * Uses the raw ShareMapping type, so getTargetMeta yields Object and callers must cast it;
   * getFullUri adds the default host when no prefix came back.
   */
  @GET("/relation/qrcode")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<ShareMapping>> getQRCode(@Query("target") Long target, @Query("target_type") SearchScope targetType);

  /**
   * Looks up a mapping by its uri, the value getFullUri appends to the prefix.
   */
  @GET("/relation/qrcode/{uri}")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<ShareMapping>> getQRCodeInfo(@Path("uri") String uri);
}
