package api;

/**
 * A broker client as MqttClientFactory hands it out; RxMqttService casts it to mqtt.MqttClient,
 * so no member is called through this type.
 */
public interface BrokerClient {
}
