/*
 * Runs on the io scheduler, called from processMessage for each message that is not lagging, and
 * hands the MessagePredict to DiandiApplication.updateMessagePredict off the caller's thread.
 */
package cn.com.renlaza.diandi.service;

import app.circle.DiandiApplication;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;

import rx.functions.Action1;

class PredictHandler implements Action1 {

    final RxMqttService service;

    PredictHandler(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void call(Object p) {
        onPredict((MessagePredict) p);
    }

    public void onPredict(MessagePredict p) {
        DiandiApplication.getInstance().updateMessagePredict(p);
    }

}
