/*
 * Receives the token from connect and from the static reconnect and ignores every callback. The
 * stored service is never read, so reconnect can pass null.
 */
package cn.com.renlaza.diandi.service;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Observer;

class EmptyTokenListener implements Observer<IMqttToken> {

    final RxMqttService service;

    EmptyTokenListener(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void onNext(IMqttToken asyncActionToken) {
    }

    @Override
    public void onError(Throwable exception) {
    }

    @Override
    public void onCompleted() {
    }
}
