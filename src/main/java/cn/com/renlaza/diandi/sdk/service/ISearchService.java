/*
 * Declares one Retrofit endpoint that posts a SearchRequest as JSON for a simple text query over
 * circles and emits the matching Circle list in a CommonResponse.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.requests.SearchRequest;

import rx.Observable;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface ISearchService {
    @Headers("Content-Type:application/json")
    @POST("/search/simpleTextQuery/circle")
    Observable<CommonResponse<List<Circle>>> searchCircleAsync(@Body SearchRequest searchRequest);
}
