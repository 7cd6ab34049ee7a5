package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import dz.l_2;

import error.TokenException;

import state.ConnectionState;

/**
 * Both outcomes end in Disconnected.
 */
class DisconnectListener implements IMqttActionListener {

    // region (1) Fields

    final DisconnectAction action;
    final l_2 callback;

    // endregion

    DisconnectListener(DisconnectAction action, l_2 callback) {
        this.action = action;
        this.callback = callback;
    }

    // region (3) 侦听器

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // 成功下线后
        this.action.client.setState(ConnectionState.Disconnected);
        // 成功回调
        this.callback.a(asyncActionToken);
        // 成功后，调用一次
        this.callback.a();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // A failure still sets Disconnected; the error is passed on wrapped with its token.
        this.action.client.setState(ConnectionState.Disconnected);
        this.callback.a(new TokenException(exception, asyncActionToken));
    }

    // endregion
}
