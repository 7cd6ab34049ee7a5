package state;

/**
 * MQTT 连接状态，由 MqttClientBase.setState 发出。
 */
public enum ConnectionState {
    Init,
    Connecting,
    Connected,
    ConnectingFailed,
    ConnectionLost,
    TryDisconnect,
    Disconnected
}
