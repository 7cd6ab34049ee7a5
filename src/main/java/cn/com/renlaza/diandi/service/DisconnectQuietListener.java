package cn.com.renlaza.diandi.service;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Observer;

/**
 * Used by onDestroy. The disconnect outcome is ignored; its end releases the status handlers.
 */
class DisconnectQuietListener implements Observer<IMqttToken> {

    final RxMqttService service;

    DisconnectQuietListener(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void onNext(IMqttToken asyncActionToken) {
    }

    @Override
    public void onError(Throwable exception) {
        service.unsubscribeStatus();
    }

    @Override
    public void onCompleted() {
        service.unsubscribeStatus();
    }
}
