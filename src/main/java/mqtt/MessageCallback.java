/*
 * Paho callback installed by the first subscribe call. It marks a lost connection as
 * ConnectionLost and routes each incoming message with a non-empty payload to the subjects whose
 * patterns match its topic.
 */
package mqtt;

import java.util.regex.Pattern;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import state.ConnectionState;

class MessageCallback implements MqttCallback {

    // region (1) Fields

    final MqttClient client;

    MessageCallback(MqttClient client) {
        this.client = client;
    }

    // endregion

    // region (2) 侦听器

    @Override
    public void connectionLost(Throwable cause) {
        this.client.setState(ConnectionState.ConnectionLost);
    }

    @Override
    public void messageArrived(String subject, MqttMessage message) {
        // 忽略空消息
        if (message.getPayload().length != 0) {
            // Each matching pattern receives its own ReceivedMessage, so a topic matching two
            // patterns is delivered twice. matches requires the whole topic to match: "chat/.*"
            // matches "chat/1", but "chat" does not.
            for (String pattern : this.client.patterns.keySet()) {
                if (this.client.patterns.get(pattern).matcher(subject).matches()) {
                    // 找到处理该消息的订阅者，将消息推送到该管道。
                    this.client.subscribers.get(pattern).onNext(new ReceivedMessage(subject, message));
                }
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    // endregion

}
