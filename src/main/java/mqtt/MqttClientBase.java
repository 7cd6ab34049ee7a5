/*
 * Holds the connection options and current connection status used by MqttClient. The constructor
 * sets clean session, a 60 second connect timeout and a 300 second keep-alive, and starts the
 * status at Init. Because status is private, setState is the only way it changes, and each change
 * is published as a snapshot to observeStatus subscribers.
 */
package mqtt;

import java.sql.Timestamp;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import api.BrokerClient;

import rx.Observable;

import state.ConnectionState;

/**
 * MQTT 客户端扩展层，说明：
 * MQTT 初始化配置
 * 暴露设置连接参数的 configure 方法。
 */
public abstract class MqttClientBase implements BrokerClient {

    // region (1) Fields

    private MqttConnectOptions options = new MqttConnectOptions();
    private ConnectionStatus status;
    private rx.subjects.PublishSubject<ConnectionStatus> statusEvents;

    // endregion

    //region (2) Constructors

    protected MqttClientBase() {
        // 设置默认配置：清理会话、超时时间（1分钟）、心跳间隔（5分钟）
        this.configure(true, 60, 300);
        // 初始化连接状态为 Init
        this.status = new ConnectionStatus();
        this.status.setTimestamp(new Timestamp(System.currentTimeMillis()));
        this.status.setState(ConnectionState.Init);
        // 初始化事件流
        this.statusEvents = rx.subjects.PublishSubject.create();
    }

    //endregion

    // region (3) Commands

    /**
     * 连接参数：连接超时的时间、客户端和服务器之间的心跳间隔等。
     */
    public MqttConnectOptions getOptions() { return options; }

    public void configure(boolean cleanSession, int connectionTimeout, int keepAliveInterval) {
        this.options.setCleanSession(cleanSession);
        // 超时时间，单位为秒。默认：30。设置为 0 则没有超时时间。
        this.options.setConnectionTimeout(connectionTimeout);
        // 心跳间隔，单位为秒。默认：60。
        this.options.setKeepAliveInterval(keepAliveInterval);
    }

    // 配置客户端用户名和密码，密码为 null 时不设置。
    public void setCredentials(String userName, String password) {
        this.options.setUserName(userName);
        if (password != null) {
            this.options.setPassword(password.toCharArray());
        }
    }

    // 设置连接状态
    public void setState(ConnectionState state) {
        // Repeated states are dropped. Setting Connecting twice emits one event, and the timestamp
        // stays at the first change.
        if (this.status.getState() != state) {
            this.status.setState(state);
            this.status.setTimestamp(new Timestamp(System.currentTimeMillis()));
            // A clone is emitted so that later state changes do not alter snapshots already
            // delivered. Observers that subscribe later miss earlier events, because a
            // PublishSubject does not replay.
            this.statusEvents.onNext((ConnectionStatus)(this.status.clone()));
        }
    }

    // endregion

    // region (4) Query

    public Observable<ConnectionStatus> observeStatus() { return this.statusEvents; }

    // endregion
}
