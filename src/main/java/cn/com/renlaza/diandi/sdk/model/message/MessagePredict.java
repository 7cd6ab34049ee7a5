package cn.com.renlaza.diandi.sdk.model.message;

import api.GsonHolder;

import app.model.MessageScope;

/**
 * A target scope paired with a value.
 */
public class MessagePredict<T> {
  @bt.a_2 private MessageScope target;
  private T value;

  /**
   * Returns a raw type, so T is not resolved and callers cast getValue themselves.
   */
  public static MessagePredict fromJson(String json) {
    return GsonHolder.getInstance().getGson().a(json, MessagePredict.class);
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

  @Override
  public String toString() {
    return GsonHolder.getInstance().getGson().a(this);
  }
}
