package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import dz.h_2;
import dz.l_2;

/**
 * Starts the real connect once the disconnect step has finished or failed.
 */
class ConnectCallback implements h_2<IMqttToken> {

    final ConnectAction action;
    final l_2 callback;

    ConnectCallback(ConnectAction action, l_2 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void a() {
        // 成功：在断开连接后再连接吧！
        action.client.doConnect(this.callback);
    }

    /**
     * The disconnect token is not needed here.
     */
    @Override
    public void a(IMqttToken token) {

    }

    /**
     * A failed disconnect still leads to a connect attempt.
     */
    @Override
    public void a(Throwable throwable) {
        // 断开失败：仍然尝试连接
        action.client.doConnect(this.callback);
    }
}
