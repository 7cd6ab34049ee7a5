/*
 * Retrofit endpoints for notifications: getNotify fetches Notify entries from a syncId, and
 * getNotifyTail fetches one Notify from the tail route.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Notify;

import rx.Observable;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface INotifyService {

  @GET("/notify")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Notify>>> getNotify(@Query("syncId") Long syncId);


  /**
   * Adds a syncIdMax bound; a null value is left out of the query, matching the one-argument form.
   */
  @GET("/notify")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<List<Notify>>> getNotify(@Query("syncId") Long syncId, @Query("syncIdMax") Long syncIdMax);

  @GET("/notify/tail")
  @Headers("Content-Type:application/json")
  Observable<CommonResponse<Notify>> getNotifyTail();

}
