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
        // Only these three states schedule a reconnect. All statuses still reach
        // ConnectionStateHandler.
        return status.getState() == ConnectionState.ConnectingFailed
                || status.getState() == ConnectionState.ConnectionLost
                || status.getState() == ConnectionState.Disconnected;
    }
}
