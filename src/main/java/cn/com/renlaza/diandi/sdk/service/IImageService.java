/*
 * Retrofit endpoints for file transfer: a multipart upload that replies with FileInfo in a
 * CommonResponse, and a streamed download that returns the raw HTTP Response.
 */
package cn.com.renlaza.diandi.sdk.service;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;

import rx.Observable;

import retrofit.client.Response;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Streaming;
import retrofit.mime.TypedFile;

public interface IImageService {

  /**
   * Each argument becomes a named multipart part; duration, isCompressed, width and height are
   * primitives, so callers must always supply values for them.
   */
  @Multipart
  @POST("/objectStorageService/rest/upload/")
  Observable<CommonResponse<FileInfo>> uploadImageAsync(@Part("file") TypedFile typedFile,
                                                        @Part("filename") String fileName,
                                                        @Part("cid") String cid,
                                                        @Part("public_cid") String publicCid,
                                                        @Part("size") Long size,
                                                        @Part("type") String type,
                                                        @Part("duration") float duration,
                                                        @Part("is_compressed") int isCompressed,
                                                        @Part("width") int width,
                                                        @Part("height") int height,
                                                        @Part("attached_msg") String msg,
                                                        @Part("attached_url") String attachedUrl);
  @Streaming
  @GET("/{url}")
  Observable<Response> downloadFileAsync(@EncodedPath("url") String fileUrl);

}
