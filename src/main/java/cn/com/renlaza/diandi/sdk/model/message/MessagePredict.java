package cn.com.renlaza.diandi.sdk.model.message;

import api.GsonHolder;

import app.model.MessageScope;

import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import com.google.gson.annotations.Expose;

/**
 * A target scope paired with a value.
 */
public class MessagePredict<T> {
  @Expose private MessageScope target;
  private T value;

  /**
   * Returns a raw type, so T is not resolved and callers cast getValue themselves.
   */
  public static MessagePredict fromJson(String json) {
    return GsonHolder.getInstance().getGson().fromJson(json, MessagePredict.class);
  }

  public MessageScope getTarget() {
    return target;
  }

  public T getValue() {
    return value;
  }

  public void setValue(T value) {
    this.value = value;
  }

  /**
   * The four ids below are read from the chat or space message set as the value.
   */
  public Long getFromUserId() {
    return value instanceof SpaceMessage ? ((SpaceMessage) value).getUid() : ((Message) value).getUid();
  }

  public Long getToCircleId() {
    return value instanceof SpaceMessage ? ((SpaceMessage) value).getCid() : ((Message) value).getCid();
  }

  /**
   * The sender's local id of the message, the sync mid.
   */
  public String getIdent() {
    return value instanceof SpaceMessage ? ((SpaceMessage) value).getSyncMid() : ((Message) value).getSyncMid();
  }

  /**
   * The id the server gave the message.
   */
  public Long getContentId() {
    return value instanceof SpaceMessage ? ((SpaceMessage) value).getMid() : ((Message) value).getMid();
  }

  @Override
  public String toString() {
    return GsonHolder.getInstance().getGson().toJson(this);
  }

  public T getPayload() {
    return getValue();
  }

  // Names the chat and space screens use.
  public MessageScope getScope() {
    return target;
  }

  public T getData() {
    return value;
  }

  public T getMessage() {
    return value;
  }
}
