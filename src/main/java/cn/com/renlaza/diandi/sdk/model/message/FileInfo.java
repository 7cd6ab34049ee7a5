package cn.com.renlaza.diandi.sdk.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.ContentType;

/**
 * Server file record. Only the four annotated fields carry the server's names.
 */
public class FileInfo {
  @Expose @SerializedName(value = "objectId")  private String objectId; // 对象的id
  @Expose @SerializedName(value = "accessURL")  private String accessURL; // 对象的 url
  @Expose @SerializedName(value = "filename")  private String filename;
  @Expose @SerializedName(value = "fileType")  private ContentType fileType; //文件类型
  private Integer statusCode;
  private Throwable error;

  public FileInfo(){

  }

  /**
   * Holds only a status code and an error. objectId, accessURL, filename and fileType stay null.
   */
  public FileInfo(Integer status, Throwable error){
    this.statusCode = status;
    this.error = error;
  }

  public String getAccessURL(){
    return accessURL;
  }

  public String getFilename(){
    return filename;
  }

  public Integer getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(Integer statusCode) {
    this.statusCode = statusCode;
  }

  public Throwable getError() {
    return error;
  }

  public String getId() {
    return objectId;
  }

  public String getUrl() {
    return accessURL;
  }

  public String getKey() {
    return objectId;
  }

  public String getFileId() {
    return objectId;
  }

  /** The file server keeps no separate thumbnail: it is the file's own url. */
  public String getThumbnail() {
    return accessURL;
  }

  /** The position of the upload in its batch (ImageUploadCallback keeps it in statusCode). */
  public int getIndex() {
    return statusCode;
  }
}
