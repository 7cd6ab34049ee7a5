/*
 * One configuration entry per message type. It gives the newest version this client understands,
 * the type to fall back to, and the ForwardPolicy to apply when an incoming message is newer than
 * that version. MessageContent copies these values when it builds content and compares against
 * them when it reads content.
 */
package cn.com.renlaza.diandi.sdk.basic.component.message;

import app.model.ForwardPolicy;
import app.model.MessageType;

public class MessageTypeInfo {
    private MessageType type;
    private Integer version;
    private MessageType fallbackType;
    private ForwardPolicy fallbackVersion;

    public MessageTypeInfo() {
    }

    public MessageTypeInfo(MessageType type, Integer version, MessageType fallbackType, ForwardPolicy fallbackVersion) {
        this.type = type;
        this.version = version;
        this.fallbackType = fallbackType;
        this.fallbackVersion = fallbackVersion;
    }

    public Integer getVersion() {
        return version;
    }

    public MessageType getFallbackType() {
        return fallbackType;
    }

    public ForwardPolicy getFallbackVersion() {
        return fallbackVersion;
    }
}
