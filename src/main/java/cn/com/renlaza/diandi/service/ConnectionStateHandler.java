/*
 * Handles every status the client reports. It republishes the status on connectionSubject, logs it
 * and records it in the static connectionState. On Connected it resets the retry count, so the
 * next failure starts again at the shortest delay.
 */
package cn.com.renlaza.diandi.service;

import mqtt.ConnectionStatus;
import state.ConnectionState;

import rx.functions.Action1;

class ConnectionStateHandler implements Action1 {

    final RxMqttService service;

    ConnectionStateHandler(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void call(Object s) {
        onConnectionState((ConnectionStatus) s);
    }

    public void onConnectionState(ConnectionStatus status) {
        RxMqttService.connectionSubject.onNext(status);
        RxMqttService.logger.debug(status.toString());
        RxMqttService.connectionState = status.getState();
        if (status.getState() == ConnectionState.Connected) {
            service.resetRetryCount();
        }
    }
}
