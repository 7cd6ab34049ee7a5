/*
 * Builds a BrokerClient from host, port, TLS flag and execution mode. Only the Async mode
 * constructs a client; for any other mode the method returns null.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

import api.BrokerClient;

import error.ClientException;

import state.ExecutionMode;

public class MqttClientFactory {

    public BrokerClient createClient(
            String remoteServer, Integer port, String clientId, Boolean useSSL, ExecutionMode mode,
            MqttClientPersistence conopt)
            throws ClientException {
        MqttClient client = null;
        String brokerUrl = buildUri(remoteServer, port, useSSL);
        switch (mode) {
            case Async:
                client = new MqttClient(brokerUrl, clientId, conopt);break;
        }
        return client;
    }

    private String buildUri(String host, int port, Boolean useSSL) {
        return String.format("%s://%s:%d", (useSSL ? "ssl" : "tcp"), host, port);
    }
}
