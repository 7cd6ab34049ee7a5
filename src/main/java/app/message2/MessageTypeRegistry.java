/*
 * Fills a MessageType-keyed HashMap with one MessageTypeInfo per supported type when it is
 * constructed; MessageConfig builds the instance it exposes.
 */
package app.message2;

import java.util.HashMap;

import app.model.ForwardPolicy;
import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MessageTypeInfo;

final class MessageTypeRegistry extends HashMap<MessageType, MessageTypeInfo> {

    /**
     * Every entry uses its own type as both the key and the first argument, with 1 as the second.
     * The third argument is Text for most types, Image for EMOJI and Image_Audio, and null for
     * IN_CIRCLE_NOTIFICATION, which is also the only DROP entry. BLANK1, BLANK2 and Blank12 to
     * Blank20 get no entry, so get returns null for them.
     */
    MessageTypeRegistry() {
        put(MessageType.Text, new MessageTypeInfo(MessageType.Text, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Image, new MessageTypeInfo(MessageType.Image, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Video, new MessageTypeInfo(MessageType.Video, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Audio, new MessageTypeInfo(MessageType.Audio, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Doc, new MessageTypeInfo(MessageType.Doc, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.EMOJI, new MessageTypeInfo(MessageType.EMOJI, 1, MessageType.Image, ForwardPolicy.COMPLETE));
        put(MessageType.IN_CIRCLE_NOTIFICATION, new MessageTypeInfo(MessageType.IN_CIRCLE_NOTIFICATION, 1, null, ForwardPolicy.DROP));

        put(MessageType.Message, new MessageTypeInfo(MessageType.Message, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Circle, new MessageTypeInfo(MessageType.Circle, 1, MessageType.Text, ForwardPolicy.COMPLETE));
        put(MessageType.Image_Audio, new MessageTypeInfo(MessageType.Image_Audio, 1, MessageType.Image, ForwardPolicy.COMPLETE));
    }
}
