/*
 * Runs when a reconnect timer fires. It cancels every kept subscription, its own timer included,
 * then subscribes the topic handlers again and connects, so the handlers are not doubled.
 */
package cn.com.renlaza.diandi.service;

import rx.functions.Action1;

class ReconnectTask implements Action1 {

    final ReconnectScheduler scheduler;

    ReconnectTask(ReconnectScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void call(Object l) {
        reconnect((Long) l);
    }

    public void reconnect(Long tick) {
        scheduler.service.unsubscribeAll();
        scheduler.service.subscribeTopics();
        scheduler.service.connect();
    }
}
