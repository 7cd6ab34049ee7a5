package cn.com.renlaza.diandi.service;

import mqtt.ConnectionStatus;
import state.ConnectionState;

import rx.functions.Func1;

class ConnectionLostFilter implements Func1<ConnectionStatus, Boolean> {

    final RxMqttService service;

    ConnectionLostFilter(RxMqttService service) {
        this.service = service;
    }

    @Override
    public Boolean call(ConnectionStatus status) {
        // Only a failed or lost connection schedules a reconnect. Disconnected comes only from a
        // disconnect the app asked for (onDestroy, or the one connect() makes first), and
        // reconnecting on it would connect a stopped service again and, while connected, loop.
        // All statuses still reach ConnectionStateHandler.
        return status.getState() == ConnectionState.ConnectingFailed
                || status.getState() == ConnectionState.ConnectionLost;
    }
}
