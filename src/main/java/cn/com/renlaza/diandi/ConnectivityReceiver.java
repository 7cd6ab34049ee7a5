package cn.com.renlaza.diandi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.renlaza.diandi.service.RxMqttService;

import state.ConnectionState;

/**
 * Registered by DianDiApp for CONNECTIVITY_ACTION. Keeps DianDiApp.connectionState at the type of
 * the active network (ConnectivityManager.TYPE_*), or -1 when none is connected, and reconnects
 * the push service when a network comes back.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int before = DianDiApp.connectionState;
        DianDiApp.connectionState = info != null && info.isConnected() ? info.getType() : -1;
        DianDiApp.log.debug("network type {}", DianDiApp.connectionState);
        // The network is back: the push service connects again at once, not at its next retry.
        if (before == -1 && DianDiApp.connectionState != -1 && RxMqttService.connectionState != ConnectionState.Connected) {
            RxMqttService.reconnect();
        }
    }
}
