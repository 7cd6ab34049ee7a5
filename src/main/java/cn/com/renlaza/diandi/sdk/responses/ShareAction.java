/*
 * Describes a share of some target. The caller fills target, targetType, platform and
 * targetPlatform, and the reply adds shareId, uid, time, prefix and status, which buildShareUrl
 * joins into the link.
 */
package cn.com.renlaza.diandi.sdk.responses;

import cn.com.renlaza.diandi.utilities.StringUtils;

import annotation.Column;

import java.sql.Timestamp;

import app.model.SearchScope;

import app.model.ValidityState;

public class ShareAction {
  @Column
  private String shareId;

  @Column
  private Long uid;

  @Column
  private Timestamp generateTime;

  @Column
  private Long target;

  @Column
  private SearchScope targetType;

  @Column
  private String targetPlatform;

  @Column
  private String platform;

  @Column
  private String prefix;

  @Column
  private ValidityState status;

  public ShareAction() {

  }

  /**
   * Leaves shareId, uid, generateTime, prefix and status null; only the four arguments are set.
   */
  public ShareAction(Long target, SearchScope targetType, String platform, String targetPlatform) {
    this.targetPlatform = targetPlatform;
    this.targetType = targetType;
    this.target = target;
    this.platform = platform;
  }

  public String buildShareUrl() {
    // Fall back to the default share host when the server sent no prefix
    if(StringUtils.isEmpty(prefix)) {
      prefix = "http://share.example/";
    }
    // The fallback is written back into prefix, so later calls reuse it; prefix "p/" with shareId
    // "a1" gives "p/a1".
    return prefix + shareId;
  }

  public String getShareUrl() {
    return buildShareUrl();
  }
}
