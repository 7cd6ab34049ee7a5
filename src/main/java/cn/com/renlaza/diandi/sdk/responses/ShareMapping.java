package cn.com.renlaza.diandi.sdk.responses;

import cn.com.renlaza.diandi.utilities.StringUtils;

import annotation.Column;

import app.model.SearchScope;

public class ShareMapping<T> {
  @Column
  private String uri;

  @Column
  private SearchScope targetType;

  @Column
  private Long target;

  @Column
  private T targetMeta;

  @Column
  private String prefix;

  public SearchScope getTargetType() {
    return targetType;
  }

  public T getTargetMeta() {
    return targetMeta;
  }

  public String getFullUri() {
    // Fall back to the default share host when the server sent no prefix
    if(StringUtils.isEmpty(prefix)) {
      prefix = "http://share.example/";
    }
    return prefix+ uri;
  }

}
