/*
 * Reacts to page-info notifications for the circle feed. It acts only when the page reports more
 * data and the MQTT service is connected. An empty feed list then triggers a full refresh;
 * otherwise the pull-to-refresh spinner is stopped.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.NotifyHandler;
import cn.com.renlaza.diandi.service.RxMqttService;
import event.EventListener;
import state.ConnectionState;

class ConnectionStateSubscriber implements EventListener<NotifyHandler.PageInfo> {

    private final CircleSpaceFragment fragment;

    ConnectionStateSubscriber(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(NotifyHandler.PageInfo data) {
        onConnectionChanged(data);
    }

    public void onConnectionChanged(NotifyHandler.PageInfo data) {
        if (data.getHasMore() && RxMqttService.connectionState == ConnectionState.Connected) {
            // size() <= 0 means the list is empty; for example, at 0 items refreshFeeds runs.
            if (fragment.feedItems.size() <= 0) {
                fragment.refreshFeeds();
            } else {
                fragment.refreshList.setRefreshing(false);
            }
        }
    }
}
