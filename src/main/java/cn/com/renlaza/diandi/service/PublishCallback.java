/*
 * Observes the token from each publish that MessageSender makes, logging the token on success or
 * the error message on failure; completion is ignored and nothing is retried.
 */
package cn.com.renlaza.diandi.service;

import org.eclipse.paho.client.mqttv3.IMqttToken;

import rx.Observer;

class PublishCallback implements Observer<IMqttToken> {

    final MessageSender sender;

    PublishCallback(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onNext(IMqttToken asyncActionToken) {
        RxMqttService.logger.debug(asyncActionToken.toString());
    }

    @Override
    public void onError(Throwable exception) {
        RxMqttService.logger.debug(exception.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
