/*
 * Pairs one media object with a record id and a creation time. The time is stored but has no
 * getter.
 */
package cn.com.renlaza.diandi.sdk.model.message;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.sql.Timestamp;

public class ChatMessage {
  private Long recordId;
  private Timestamp createTime;
  private MCMediaObject media;

  public ChatMessage() {

  }

  public ChatMessage(Long recordId, Timestamp recordTime, MCMediaObject media) {
    this.recordId = recordId;
    this.createTime = recordTime;
    this.media = media;
  }

  public Long getRecordId() {
    return recordId;
  }

  public MCMediaObject getMedia() {
    return media;
  }
}
