/*
 * Receives the sync progress pages from LoginStateHandler's subscription. Each page is
 * re-published on DianDiApp.syncStatus and logged as offset/limit. On the completed page it clears
 * the out-of-sync flag that ConnectionStateHandler sets on disconnect, then calls onSyncComplete
 * on every SyncListener.
 */
package cn.com.renlaza.diandi;

import app.circle.NotifyHandler;

import cn.com.renlaza.diandi.service.RxMqttService;

class SyncProgressHandler implements rx.functions.Action1 {
    final LoginStateHandler trigger;
    SyncProgressHandler(LoginStateHandler trigger){
        this.trigger = trigger;
    }
    @Override
    public void call(Object event) {
        onSyncProgress((NotifyHandler.PageInfo) event);
    }

    public void onSyncProgress(NotifyHandler.PageInfo progress) {
        DianDiApp.syncStatus.onNext(progress);
        DianDiApp.log.debug("sync status {}/{}", progress.getOffset(), progress.getLimit());
        if(progress.isCompleted()){
            DianDiApp.log.debug("sync status completed");
            RxMqttService.setOutOfSync(false);
            for (DianDiApp.SyncListener listener : DianDiApp.syncListeners) {
                listener.onSyncComplete();
            }
        }
    }
}
