/*
 * Runs when a disconnect observable is subscribed. Paho's disconnect is called only when a client
 * exists and reports isConnected. In that case the state becomes TryDisconnect and
 * DisconnectListener finishes the stream. With nothing to disconnect, the stream completes at once
 * without emitting a token. A synchronous MqttException sets the state to Disconnected and goes to
 * onError.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

import rx.Observable;
import rx.Subscriber;

import state.ConnectionState;

class DisconnectAction implements Observable.OnSubscribe {

    final MqttClient client;

    DisconnectAction(MqttClient client) {
        this.client = client;
    }

    @Override
    public void call(Object args) {
        disconnectWith((Subscriber)args);
    }

    /**
     * 断开与服务器的连接
     */
    public void disconnectWith(Subscriber<? super IMqttToken> subscriber) {
        // 已有 MQTT 客户端，且为连接，方可断开
        if (this.client.asyncClient != null && this.client.asyncClient.isConnected()) {
            try {
                // 尝试断开
                this.client.setState(ConnectionState.TryDisconnect);

                this.client.asyncClient.disconnect("Context", new DisconnectListener(this, subscriber));
            }
            catch (MqttException e) {
                this.client.setState(ConnectionState.Disconnected);
                subscriber.onError(e);
            }
        }
        else {
            // 当前已经是断开状态，直接完成
            subscriber.onCompleted();
        }
    }
}
