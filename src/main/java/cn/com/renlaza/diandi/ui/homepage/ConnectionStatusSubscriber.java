/*
 * Receives page info from an Rx stream. When more pages exist and the MQTT connection is
 * Connected, it asks the fragment to load notices. If the page also reports a positive total, a
 * RefreshStopRunnable is posted to the list view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.NotifyHandler;
import cn.com.renlaza.diandi.service.RxMqttService;
import state.ConnectionState;

class ConnectionStatusSubscriber implements rx.functions.Action1 {
    final HomeSpaceFragment homeFragment;

    ConnectionStatusSubscriber(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override
    public void call(Object arg) {
        NotifyHandler.PageInfo pageInfo = (NotifyHandler.PageInfo) arg;
        onResponse(pageInfo);
    }

    public void onResponse(NotifyHandler.PageInfo pageInfo)
    {
        if (pageInfo.getHasMore() && RxMqttService.connectionState == ConnectionState.Connected) {
            homeFragment.loadNotices();
            // The total is boxed, so null is checked before it is compared with 0.
            if (pageInfo.getTotal() != null && pageInfo.getTotal() > 0) {
                // run on the ui thread.
                homeFragment.refreshListView.post(new RefreshStopRunnable(this));
            }
        }
    }
}
