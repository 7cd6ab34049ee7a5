package app.message2;

import java.util.HashMap;

import app.model.ForwardPolicy;
import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MessageTypeConfig;

/**
 * Filled once in the constructor. Each key must equal the first constructor argument. Types never
 * put here, such as BLANK1, BLANK2 and Blank12 to Blank20, make get return null.
 */
final class MessageTypeRegistry extends HashMap<MessageType, MessageTypeConfig> {

    MessageTypeRegistry() {
        put(MessageType.Text, new MessageTypeConfig(MessageType.Text, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Image, new MessageTypeConfig(MessageType.Image, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Video, new MessageTypeConfig(MessageType.Video, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Audio, new MessageTypeConfig(MessageType.Audio, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Doc, new MessageTypeConfig(MessageType.Doc, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.EMOJI, new MessageTypeConfig(MessageType.EMOJI, 1, MessageType.Image, ForwardPolicy.COMPLETE));
        // This is the only entry with a null third argument and DROP policy.
        put(MessageType.IN_CIRCLE_NOTIFICATION, new MessageTypeConfig(MessageType.IN_CIRCLE_NOTIFICATION, 1, null, ForwardPolicy.DROP));

        put(MessageType.Message, new MessageTypeConfig(MessageType.Message, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Circle, new MessageTypeConfig(MessageType.Circle, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Image_Audio, new MessageTypeConfig(MessageType.Image_Audio, 1, MessageType.Image, ForwardPolicy.COMPLETE));
    }
}
