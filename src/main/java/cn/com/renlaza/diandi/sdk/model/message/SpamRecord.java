/*
 * Holds a report about a target, such as spam, to send to the server. Only the target, target
 * type, reason text and reason type can be set here; the id, user, response, status and time have
 * no setters.
 */
package cn.com.renlaza.diandi.sdk.model.message;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

import app.model.JoinRequestStatus;
import app.model.ReportReason;
import app.model.SearchScope;

public class SpamRecord {
  @Expose private Long spamId;
  /**
   * Defaults to Spam, so a report built without calling setReasonType is sent as spam.
   */
  @Expose private ReportReason reasonType = ReportReason.Spam;
  @Expose private Long target;
  @Expose private SearchScope targetType;
  @Expose private String reason;
  @Expose private Long uid;
  @Expose private String response;
  @Expose private JoinRequestStatus status;
  @Expose private Timestamp generateTime;

  public SpamRecord() {

  }

  public void setTarget(Long target) {
    this.target = target;
  }

  public void setTargetType(SearchScope targetType) {
    this.targetType = targetType;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setReasonType(ReportReason reasonType) {
    this.reasonType = reasonType;
  }
}
