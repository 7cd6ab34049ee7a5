/*
 * Observes the token from the static RxMqttService.disconnect and logs the same debug line whether
 * the disconnect emits a token or fails; completion is ignored.
 */
package cn.com.renlaza.diandi.service;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Observer;

final class DisconnectLoggingListener implements Observer<IMqttToken> {
    @Override
    public void onNext(IMqttToken asyncActionToken) {
        RxMqttService.logger.debug("disconnect success");
    }

    @Override
    public void onError(Throwable exception) {
        RxMqttService.logger.debug("disconnect success");
    }

    @Override
    public void onCompleted() {
    }
}
