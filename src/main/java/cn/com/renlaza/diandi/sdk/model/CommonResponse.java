/*
 * Wraps a server reply: a status code, typed payload, message text and optional total count.
 * isSuccess compares the status with 200.
 */
package cn.com.renlaza.diandi.sdk.model;

import com.google.gson.annotations.Expose;

public class CommonResponse<T> {
  @Expose private int status;
  @Expose private T response;
  @Expose private String message;
  @Expose private Long totalCount;

  public boolean isSuccess() {
    return getCode() == successCode;
  }

  public CommonResponse() {
    // Status starts at 200, so a reply whose JSON leaves out status is treated as a success when
    // the parser uses this constructor.
    setStatus(successCode);
  }

  public int getCode() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public T getData() {
    return response;
  }

  public String getMessage() {
    return message;
  }

  public Long getTotalCount() {
    return totalCount;
  }

  /**
   * Because this field is a final constant, it is already 200 when the constructor's setStatus
   * call reads it.
   */
  public final int successCode = 200;

}
