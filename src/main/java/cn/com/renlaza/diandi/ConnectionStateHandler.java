/*
 * Compares each MQTT connection status with the app's stored network flag and acts only on a
 * change. Going to connected publishes true on DianDiApp.connectionSubject, which starts a sync.
 * Going to disconnected marks the service out of sync. The flag is stored last, so the comparison
 * sees the previous value.
 */
package cn.com.renlaza.diandi;

import cn.com.renlaza.diandi.service.RxMqttService;

import mqtt.ConnectionStatus;

import state.ConnectionState;

class ConnectionStateHandler implements rx.functions.Action1 {
    final DianDiApp app;

    ConnectionStateHandler(DianDiApp app){
        this.app = app;
    }


    @Override
    public void call(Object event) {
        onConnectionChanged((ConnectionStatus) event);
    }

    public void onConnectionChanged(ConnectionStatus status) {
        final Boolean connected = status.getState() == ConnectionState.Connected;
        DianDiApp.log.debug("old {}, new {}", DianDiApp.getNetworkConnected(), connected);
        if(connected != DianDiApp.getNetworkConnected() && connected){
            DianDiApp.connectionSubject.onNext(connected);
        }
        else if(connected != DianDiApp.getNetworkConnected() && !connected){
            RxMqttService.setOutOfSync(true);
        }
        DianDiApp.setNetworkConnected(connected);
    }
}
