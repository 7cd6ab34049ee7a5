package error;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 用于表示发现异常的同时，将回调时传回的 IMqttToken 也进行传递，使异常包含上下文。
 */
public class TokenException extends Throwable {

    // region (1) 域

    private IMqttToken token;

    // endregion

    // region (2) 构造函数

    public TokenException(Throwable throwable, IMqttToken token) {
        // The Paho failure becomes the cause, and the token is kept alongside it for context.
        super(throwable);
        this.token = token;
    }

    // endregion
}
