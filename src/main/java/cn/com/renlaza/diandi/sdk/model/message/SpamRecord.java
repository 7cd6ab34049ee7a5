package cn.com.renlaza.diandi.sdk.model.message;

import java.sql.Timestamp;

import app.model.JoinRequestStatus;
import app.model.ReportReason;
import app.model.SearchScope;

/**
 * Report record. Only target, targetType, reason and reasonType have setters.
 */
public class SpamRecord {
  @bt.a_2 private Long spamId;
  /**
   * Stays Spam unless setReasonType is called.
   */
  @bt.a_2 private ReportReason reasonType = ReportReason.Spam;
  @bt.a_2 private Long target;
  @bt.a_2 private SearchScope targetType;
  @bt.a_2 private String reason;
  @bt.a_2 private Long uid;
  @bt.a_2 private String response;
  @bt.a_2 private JoinRequestStatus status;
  @bt.a_2 private Timestamp generateTime;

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
