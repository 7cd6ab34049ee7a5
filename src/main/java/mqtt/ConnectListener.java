/*
 * Paho action listener for a connect attempt. It turns the result into a state change and Rx
 * events for the subscriber given to doConnect. On failure, the cause is wrapped in a
 * TokenException together with the token.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Subscriber;

import error.TokenException;

import state.ConnectionState;

class ConnectListener implements IMqttActionListener {

    // region (1) Fields

    final MqttClient client;
    final Subscriber callback;

    // endregion

    // region (2) 构造函数

    ConnectListener(MqttClient client, Subscriber callback) {
        this.client = client;
        this.callback = callback;
    }

    // endregion

    // region (3) 侦听器

    /**
     * 连接成功，由客户端线程回调
     */
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // The state is set before the token is emitted, so status observers see Connected before
        // the subscriber's onNext runs.
        this.client.setState(ConnectionState.Connected);
        // 成功回调
        this.callback.onNext(asyncActionToken);
        // 成功后，调用一次
        this.callback.onCompleted();
    }

    /**
     * 连接失败，由客户端线程回调
     */
    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // 改变状态，发出事件。
        this.client.setState(ConnectionState.ConnectingFailed);
        // 传播异常，包含客户端回调时传递过来的 token
        this.callback.onError(new TokenException(exception, asyncActionToken));
    }

    // endregion
}
