/*
 * Joins the disconnect step to the connect step. Whether the disconnect completes or errors,
 * doConnect runs with the original subscriber, so a disconnect failure never reaches that
 * subscriber. Tokens emitted by the disconnect are ignored.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Observer;
import rx.Subscriber;

class ConnectCallback implements Observer<IMqttToken> {

    final ConnectAction action;
    final Subscriber callback;

    ConnectCallback(ConnectAction action, Subscriber callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        // 成功：在断开连接后再连接吧！
        action.client.doConnect(this.callback);
    }

    @Override
    public void onNext(IMqttToken token) {

    }

    @Override
    public void onError(Throwable throwable) {
        // 断开失败：仍然尝试连接
        action.client.doConnect(this.callback);
    }
}
