/*
 * Runs when a publish observable is subscribed. It sends the stored topic and message through
 * Paho, and PublishListener reports the result. A missing client fails with CLIENT_NULL_ERROR, and
 * a synchronous MqttException goes straight to onError. Unlike connect, no connection state
 * changes. Each subscription publishes the same message again.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import rx.Observable;
import rx.Subscriber;

import error.ClientException;

import state.ClientErrorCode;

class PublishAction implements Observable.OnSubscribe {

    // region (1) fields

    final MqttClient client;
    final String topic;
    final MqttMessage message;

    // endregion

    PublishAction(MqttClient client, String topic, MqttMessage message) {
        this.client = client;
        this.topic = topic;
        this.message = message;
    }

    @Override
    public void call(Object args) {
        publishWith((Subscriber)args);
    }

    /**
     * 发布消息执行
     */
    public void publishWith(Subscriber<? super IMqttToken> subscriber) {
        if (this.client.asyncClient == null) {
            // 传播异常
            subscriber.onError(new ClientException(ClientErrorCode.CLIENT_NULL_ERROR));
            return;
        }
        try {
            this.client.asyncClient.publish(this.topic, this.message, "Context", new PublishListener(this, subscriber));
        } catch (MqttException e) {
            // 传播异常
            subscriber.onError(e);
        }
    }
}
