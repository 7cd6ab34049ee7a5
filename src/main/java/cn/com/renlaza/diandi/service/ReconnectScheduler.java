package cn.com.renlaza.diandi.service;

import java.util.concurrent.TimeUnit;

import mqtt.ConnectionStatus;

import rx.Observable;
import rx.functions.Action1;

class ReconnectScheduler implements Action1 {

    final RxMqttService service;

    ReconnectScheduler(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void call(Object s) {
        scheduleReconnect((ConnectionStatus) s);
    }

    /**
     * Runs for each lost, failed or disconnected status. The count keeps growing until Connected
     * resets it, so delays climb toward 60 s.
     */
    public void scheduleReconnect(ConnectionStatus status) {
        //schedule retry
        RxMqttService.logger.debug("after " + service.peekNextRetryDelay() + "s, reconnecting");
        // peekNextRetryDelay in the log and nextRetryDelay here give the same number. The pending
        // retry is kept with the service's subscriptions, so that onDestroy and a new start cancel
        // it; run after that, it would connect the next service with this one's handlers.
        service.keep(Observable.timer(service.nextRetryDelay(), TimeUnit.SECONDS)
                .take(1)
                .subscribe(new ReconnectTask(this)));
    }
}
