/*
 * Holds shared message time spans, a default limit, and the per-type MessageTypeInfo table built
 * by MessageTypeRegistry.
 */
package app.message2;

import java.util.Map;

import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MessageTypeInfo;

public class MessageConfig {

    /**
     * 5 * 3600 * 1000 gives 18,000,000 milliseconds.
     */
    public static final Long FIVE_HOURS_MILLIS = 5 * 3600 * 1000L;

    /**
     * Evaluated left to right, 10*365*24*3600 stays an int (315,360,000, below the int limit)
     * until the 1000L factor makes the result a long, 315,360,000,000; leap days are not counted.
     */
    public static final Long TEN_YEARS_MILLIS = 10 * 365 * 24 * 3600 * 1000L;

    public static final Long DEFAULT_LIMIT = 100L;

    public static final Map<MessageType, MessageTypeInfo> MESSAGE_TYPE_CONFIGS = new MessageTypeRegistry();
}
