/*
 * Runs when a connect observable is subscribed. If the Paho client is missing, it sets the state
 * to ConnectingFailed and fails with CLIENT_NULL_ERROR. Otherwise it first subscribes to a
 * disconnect, and ConnectCallback then connects once that disconnect completes or fails.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Observable;
import rx.Subscriber;

import error.ClientException;

import state.ClientErrorCode;
import state.ConnectionState;

class ConnectAction implements Observable.OnSubscribe {

    final MqttClient client;

    ConnectAction(MqttClient client) {
        this.client = client;
    }

    @Override
    public void call(Object args) {
        // args is cast to Subscriber; any other argument type throws ClassCastException.
        connectWith((Subscriber)args);
    }

    /**
     * 连接操作
     */
    public void connectWith(Subscriber<? super IMqttToken> subscriber) {
        // 开始连接
        if (this.client.asyncClient == null) {
            this.client.setState(ConnectionState.ConnectingFailed);
            // 传播异常
            subscriber.onError(new ClientException(ClientErrorCode.CLIENT_NULL_ERROR));
            // Returning here keeps the subscriber from also receiving a connect attempt after
            // onError.
            return;
        }
        // 在执行下一步前，先调用 disconnect，确认客户端是非连接状态。
        // 若是没有在线则会立即返回。
        this.client.disconnect().subscribe(new ConnectCallback(this, subscriber));
    }

}
