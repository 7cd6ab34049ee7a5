package cn.com.renlaza.diandi.sdk.model;

import bt.a_2;

public class CommonResponse<T> {
  @a_2 private int status;
  @a_2 private T response;
  @a_2 private String message;
  @a_2 private Long totalCount;

  /**
   * Only exactly 200 counts as success, so 201 returns false.
   */
  public boolean isSuccess() {
    return getCode() == successCode;
  }

  /**
   * Defaults to 200, so a response whose status is never set reads as success.
   */
  public CommonResponse() {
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

  public final int successCode = 200;

}
