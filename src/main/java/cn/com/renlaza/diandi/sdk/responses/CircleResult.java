/*
 * Carries the reply to a circle operation: the circle's id and name, the operator's nickname, and
 * two Long-keyed string maps, results and resultMeta.
 */
package cn.com.renlaza.diandi.sdk.responses;

import annotation.Column;

import java.util.Map;

public class CircleResult {

  @Column
  private Long cid;

  @Column
  private String circleName;
  @Column
  private String operatorNick;

  @Column
  private Map<Long, String> results;

  @Column
  private Map<Long, String> resultMeta;

  public Long getCid() {
    return cid;
  }

  public String getCircleName() {
    return circleName;
  }

  public String getOperatorNick() {
    return operatorNick;
  }

  public Map<Long, String> getResults() {
    return results;
  }

  public Map<Long, String> getResultMeta() {
    return resultMeta;
  }


  // Names the circle screen's join callbacks use for the per-user results.
  public Map<Long, String> getData() {
    return results;
  }

  /**
   * Another alias that returns the same results map field that getResults and getData return.
   */
  public Map<Long, String> getResultMap() {
    return results;
  }

  /**
   * Delegates to getCid, so both names read the one cid field.
   */
  public Long getCircleId() {
    return getCid();
  }
}
