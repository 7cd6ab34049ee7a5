/*
 * Handles each message from the topic subscription. It first decrypts the payload in place with
 * the service's AES key and cipher, then routes it by whether its parsed MessagePredict has a
 * target. Targeted messages join pendingMessages and are drained through processMessage only while
 * sync is not paused. Any other message is parsed as Notify and handed to the application with a
 * callback bound to notifySubject.
 */
package cn.com.renlaza.diandi.service;

import app.circle.DiandiApplication;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Notify;

import mqtt.ReceivedMessage;

import rx.functions.Action1;

class IncomingMessageHandler implements Action1 {

    final RxMqttService service;

    IncomingMessageHandler(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void call(Object m) {
        onIncomingMessage((ReceivedMessage) m);
    }

    public void onIncomingMessage(ReceivedMessage msg) {
        try {
            msg.decrypt(service.decryptCipher, service.aesKey);
            Notify notify;
            MessagePredict predict = MessagePredict.fromJson(msg.getPayloadText());
            if (predict.getTarget() != null) {
                // The read lock lets handlers run together, but setMessageSyncPaused has to wait
                // until a drain ends, so the flag cannot change in the middle of a drain.
                RxMqttService.messageSyncLock.readLock().lock();
                try {
                    service.pendingMessages.add(msg);
                    // While sync is paused, messages stay queued; they are drained only when a
                    // later targeted message arrives after the flag has been cleared.
                    if (!RxMqttService.messageSyncPaused) {
                        while (service.pendingMessages.size() > 0) {
                            ReceivedMessage message = service.pendingMessages.poll();
                            service.processMessage(message);
                        }
                    }
                } catch (Exception e) {
                    RxMqttService.logger.error("handleMessageSyncLock: error at preHandleMessage", e);
                } finally {
                    RxMqttService.messageSyncLock.readLock().unlock();
                }
            } else {
                try {
                    notify = Notify.fromJson(msg.getPayloadText());
                    DiandiApplication.getInstance().subscribeNotify(callback.NotifyCallback.of(RxMqttService.notifySubject), notify);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
