/*
 * Pairs a topic string with a message object. Both are set in the constructor and read through
 * getters.
 */
package model;

import cn.com.renlaza.diandi.sdk.model2.Message;

public class TopicMessage {

    // region (1) Fields

    private String topic;
    Message message;

    // endregion

    public TopicMessage(String topic, Message message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public Message getMessage() {
        return message;
    }

}
