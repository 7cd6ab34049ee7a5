/*
 * Finishes a Paho disconnect request. Either outcome sets the state to Disconnected. Success emits
 * the token and completes, while failure passes a TokenException holding the token and cause.
 * Because ConnectCallback treats completion and error alike, a pending connect proceeds either
 * way.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Subscriber;

import error.TokenException;

import state.ConnectionState;

class DisconnectListener implements IMqttActionListener {

    // region (1) Fields

    final DisconnectAction action;
    final Subscriber callback;

    // endregion

    DisconnectListener(DisconnectAction action, Subscriber callback) {
        this.action = action;
        this.callback = callback;
    }

    // region (3) 侦听器

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // 成功下线后
        this.action.client.setState(ConnectionState.Disconnected);
        // 成功回调
        this.callback.onNext(asyncActionToken);
        // 成功后，调用一次
        this.callback.onCompleted();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        this.action.client.setState(ConnectionState.Disconnected);
        this.callback.onError(new TokenException(exception, asyncActionToken));
    }

    // endregion
}
