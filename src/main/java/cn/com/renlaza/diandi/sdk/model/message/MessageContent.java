package cn.com.renlaza.diandi.sdk.model.message;

import api.GsonHolder;

import com.google.gson.Gson;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCNotificationObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MessageTypeInfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import app.message2.MessageConfig;
import app.model.ForwardPolicy;
import app.model.MessageType;

/**
 * Holds the body of a message that is sent as JSON: a type, a version, the fallbacks to use when a
 * receiver knows an older version, a title and description, and one payload. The factories stamp
 * version and fallbacks from MessageConfig.MESSAGE_TYPE_CONFIGS for the chosen type and then
 * attach the media list, quoted message or circle. On receipt, fromJson parses the JSON and then
 * calls normalize. checkVersion, which getForwardPolicy also calls, compares the content's version
 * with the local config to choose whether to show the full content, a fallback, or drop it. The
 * static Gson instance is shared by all parsing and printing.
 */
public class MessageContent implements Serializable {
  @Expose private MessageType type;
  @Expose private Integer version;
  /**
   * The policy checkVersion returns when this content's version is newer than the receiving
   * client's configured version.
   */
  @Expose private ForwardPolicy versionFallback;
  /**
   * The type normalize switches to when the receiver does not know the declared type.
   */
  @Expose private MessageType typeFallback;
  @Expose private String title;
  @Expose private String description;
  @Expose private List<MCMediaObject> media;
  @Expose private MCMessageObject message;
  @Expose private MCCircleObject circle;
  /**
   * None of the factories here sets this field, so it is only filled by deserialization.
   */
  @Expose private MCNotificationObject notification;

  private static final Gson gson = GsonHolder.getInstance().getGson();

  public MessageContent() {
  }

  public MessageContent normalize() {
    // Example: content with a type missing from the local config, and typeFallback Text, becomes
    // Text. If the fallback is also unknown or null, checkVersion later returns DROP.
    if (type == null || !MessageConfig.MESSAGE_TYPE_CONFIGS.containsKey(type)) {
      type = typeFallback;
    }
    return this;
  }

  /**
   * 确定消息该发送完整版本还是降级版本
   */
  public ForwardPolicy checkVersion() {
    if (MessageConfig.MESSAGE_TYPE_CONFIGS.containsKey(type)) {

      MessageTypeInfo typeInfo = MessageConfig.MESSAGE_TYPE_CONFIGS.get(type);

      // Example: if the local config says version 2, incoming version 2 or a null version gives
      // COMPLETE, and version 3 gives this content's versionFallback, which can be null.
      if (version == null || version <= typeInfo.getVersion()) {
        return ForwardPolicy.COMPLETE;
      } else {
        return getVersionFallback();
      }
    }

    // Reached when the type, even after normalize, has no config entry.
    return ForwardPolicy.DROP;
  }

  /**
   * The type must be a key in MESSAGE_TYPE_CONFIGS; otherwise get returns null and the next line
   * throws a NullPointerException.
   */
  public static MessageContent create(MessageType type, String title, String description) {
    final MessageContent content = new MessageContent();
    content.type = type;
    // The sender's own config version is written into the content, so the receiver's checkVersion
    // compares the sender's version with the receiver's.
    content.version = MessageConfig.MESSAGE_TYPE_CONFIGS.get(type).getVersion();
    content.versionFallback = MessageConfig.MESSAGE_TYPE_CONFIGS.get(type).getFallbackVersion();
    content.typeFallback = MessageConfig.MESSAGE_TYPE_CONFIGS.get(type).getFallbackType();
    content.title = title;
    content.description = description;

    return content;
  }

  public static MessageContent createWithMedia(MessageType type, String title, String description, List<MCMediaObject> media) {
    final MessageContent content = create(type, title, description);
    content.media = media;
    return content;
  }

  public static MessageContent createWithMessage(MessageType type, String title, String description, MCMessageObject message) {
    final MessageContent content = create(type, title, description);
    content.message = message;
    return content;
  }

  public static MessageContent createWithCircle(MessageType type, String title, String description, MCCircleObject circle) {
    final MessageContent content = create(type, title, description);
    content.circle = circle;
    return content;
  }

  public MessageType getType() {
    return type;
  }

  public ForwardPolicy getVersionFallback() {
    return versionFallback;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public List<MCMediaObject> getMedia() {
    return media;
  }

  public MCMessageObject getMessage() {
    return message;
  }

  public MCCircleObject getCircle() {
    return circle;
  }

  public MCNotificationObject getNotification() {
    return notification;
  }

  public static MessageContent fromJson(String jsonData) {
    // Normalizes right after parsing, so an unknown type is swapped for its fallback before any
    // caller reads it.
    return gson.fromJson(jsonData, MessageContent.class).normalize();
  }

  @Override
  public String toString() {
    return gson.toJson(this);
  }

  // Names the chat and space screens use for the same members.
  public static MessageContent create(MessageType type, String title, String description, List<MCMediaObject> media) {
    // Same as createWithMedia; it differs from the three-argument create only by the media list.
    return createWithMedia(type, title, description, media);
  }

  public static MessageContent createText(MessageType type, String title, String text) {
    return create(type, title, text);
  }

  public List<MCMediaObject> getMediaObjects() {
    return media;
  }

  /** The text of the message (its description). */
  public String getText() {
    return description;
  }

  /** The summary of the message (its title). */
  public String getSummary() {
    return title;
  }

  public List<MCMediaObject> getMediaList() {
    return media;
  }

  public ForwardPolicy getForwardPolicy() {
    // Computes the policy again on each call from the current type and version rather than storing
    // a result.
    return checkVersion();
  }
}
