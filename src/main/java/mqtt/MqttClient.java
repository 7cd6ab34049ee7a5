/*
 * Wraps a Paho MqttAsyncClient behind Rx observables for connecting, disconnecting, publishing and
 * receiving. connect, disconnect and publish return observables whose OnSubscribe actions do the
 * work only when subscribed. Their listeners report back to the subscriber and update the
 * inherited connection state. subscribe registers regex patterns, each paired with a
 * PublishSubject that MessageCallback feeds.
 */
package mqtt;

import java.util.Hashtable;
import java.util.regex.Pattern;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import rx.Observable;
import rx.Subscriber;

import error.ClientException;

import state.ClientErrorCode;
import state.ConnectionState;

/**
 * Mqtt 客户端封装。
 */
public class MqttClient extends MqttClientBase {

    // region (1) Fields

    // Paho MQTT 异步客户端
    MqttAsyncClient asyncClient;
    // Subject Patterns
    Hashtable<String, Pattern> patterns;
    // 各模式对应的事件流
    Hashtable<String, rx.subjects.PublishSubject<ReceivedMessage>> subscribers;

    // endregion

    // region (2) Constructors

    public MqttClient(String serverUri, String clientId, MqttClientPersistence persistence) throws ClientException {
        // If Paho cannot build the client, it is rethrown as a ClientException with
        // CLIENT_INIT_ERROR. A constructor that returns therefore always leaves asyncClient set.
        try {
            // 初始化客户端
            this.asyncClient = new MqttAsyncClient(serverUri, clientId, persistence);
        }
        catch (MqttException me) {
            throw new ClientException(ClientErrorCode.CLIENT_INIT_ERROR);
        }
    }

    // endregion

    // region (3) PRIVATE

    void doConnect(Subscriber<? super IMqttToken> subscriber) {
        try {
            setState(ConnectionState.Connecting);
            // The listener, not this method, reports the connect outcome. Only a synchronous
            // MqttException is handled here.
            asyncClient.connect(getOptions(), "Context", new ConnectListener(this, subscriber));
        } catch (MqttException e1) {
            // 失败无法继续执行
            setState(ConnectionState.ConnectingFailed);
            subscriber.onError(e1);
        }
    }

    // endregion

    // region (4) 命令

    /**
     * 设置登录的用户名和密码。
     */
    public void authenticate(String userName, String password) {
        setCredentials(userName, password);
    }

    /**
     * 连接到 MQTT 服务器。
     */
    public Observable<IMqttToken> connect() {
        // Nothing happens until subscription. Each subscription runs a fresh disconnect followed
        // by a connect.
        return Observable.create(new ConnectAction(this));
    }

    /**
     * 断开与 MQTT 服务器的连接。
     */
    public Observable<IMqttToken> disconnect() {
        return Observable.create(new DisconnectAction(this));
    }

    /**
     * 根据主题向 MQTT 发布一个消息。
     */
    public Observable<IMqttToken> publish(String topicName, byte[] payload)  {
        MqttMessage message = new MqttMessage();
        // QoS 1 asks MQTT for at-least-once delivery of every published message.
        message.setQos(1);
        message.setPayload(payload);
        return Observable.create(new PublishAction(this, topicName, message));
    }

    /**
     * 侦听 MQTT 事件，将其作为事件流发布出来。
     */
    public Observable<ReceivedMessage> subscribe(String pattern) {
        return subscribe(Pattern.compile(pattern));
    }

    /**
     *
     * 使用正则表达式监听
     */
    public synchronized Observable<ReceivedMessage> subscribe(Pattern pattern) {
        // The maps are created lazily under this method's lock, and the message callback is
        // installed only on this first call.
        if (this.patterns == null && this.subscribers == null) {
            this.patterns = new Hashtable<>();
            this.subscribers = new Hashtable<>();
            this.asyncClient.setCallback(new MessageCallback(this));
        }
        // Patterns are keyed by their source string, so subscribing to the same regex twice
        // returns the same subject and both observers share it. A PublishSubject delivers only
        // messages that arrive after an observer subscribes.
        if (this.patterns.containsKey(pattern.pattern())) {
            return this.subscribers.get(pattern.pattern());
        }
        else {
            this.patterns.put(pattern.pattern(), pattern);
            rx.subjects.PublishSubject<ReceivedMessage> subscriber = rx.subjects.PublishSubject.create();
            this.subscribers.put(pattern.pattern(), subscriber);
            return this.subscribers.get(pattern.pattern());
        }
    }

    // endregion
}
