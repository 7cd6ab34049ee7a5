package cn.com.renlaza.diandi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by DianDiApp for CONNECTIVITY_ACTION. Keeps DianDiApp.connectionState at the type of
 * the active network (ConnectivityManager.TYPE_*), or -1 when none is connected.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        DianDiApp.connectionState = info != null && info.isConnected() ? info.getType() : -1;
        DianDiApp.log.debug("network type {}", DianDiApp.connectionState);
    }
}
