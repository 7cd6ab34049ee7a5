/*
 * Reports a Paho publish result to the subscriber. Success emits the delivery token and then
 * completes, while failure sends a TokenException carrying the token and cause. The connection
 * state is left untouched.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Subscriber;

import error.TokenException;

class PublishListener implements IMqttActionListener {

    // region (1) fields

    final PublishAction action;
    final Subscriber callback;

    // endregion

    PublishListener(PublishAction action, Subscriber callback) {
        this.action = action;
        this.callback = callback;
    }

    // region (3) 侦听器

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        this.callback.onNext(asyncActionToken);
        // 完成回调
        this.callback.onCompleted();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        this.callback.onError(new TokenException(exception, asyncActionToken));
    }

    // endregion
}
