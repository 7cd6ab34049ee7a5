package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import dz.l_2;

import error.TokenException;

/**
 * Publishing changes no state; failures arrive wrapped in TokenException.
 */
class PublishListener implements IMqttActionListener {

    // region (1) fields

    final PublishAction action;
    final l_2 callback;

    // endregion

    PublishListener(PublishAction action, l_2 callback) {
        this.action = action;
        this.callback = callback;
    }

    // region (3) 侦听器

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // The token is sent before completion, in the same order as the connect and disconnect
        // listeners.
        this.callback.a(asyncActionToken);
        // 完成回调
        this.callback.a();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        this.callback.a(new TokenException(exception, asyncActionToken));
    }

    // endregion
}
