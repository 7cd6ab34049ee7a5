/*
 * Starts a sync when connectionSubject reports true. Each SyncListener gets onSyncStart, then
 * NotifyHandler's notifies from RxMqttService.notifySource are observed on the main thread by a
 * new SyncProgressHandler. False is ignored, and any exception is logged by its message only.
 */
package cn.com.renlaza.diandi;

import app.circle.NotifyHandler;

import cn.com.renlaza.diandi.service.RxMqttService;

class LoginStateHandler implements rx.functions.Action1 {
    final DianDiApp app;

    LoginStateHandler(DianDiApp app){
        this.app = app;
    }

    @Override
    public void call(Object event) {
        onLoginStateChanged((Boolean) event);
    }

    public void onLoginStateChanged(Boolean loggedIn) {
        // Each true value adds another subscription.
        if(loggedIn){
            try {
                for (DianDiApp.SyncListener listener : DianDiApp.syncListeners) {
                    listener.onSyncStart();
                }
                NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SyncProgressHandler(this));
            }catch (Exception e){
                DianDiApp.log.error(e.getMessage());
            }
        }
    }
}
