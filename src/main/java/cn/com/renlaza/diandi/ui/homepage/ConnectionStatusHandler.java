/*
 * Reacts to page info events from the chat list. When more pages exist and the MQTT service
 * reports Connected, it requests unread counts and passes the result to UnreadCountCallback.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.service.RxMqttService;
import app.AppEvents.PageInfo;
import app.circle.MessageRepository;
import state.ConnectionState;

class ConnectionStatusHandler implements rx.functions.Action1 {
    final ChatListFragment owner;
    ConnectionStatusHandler(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object arg) {
        handleConnectionStatus((PageInfo) arg);
    }

    public void handleConnectionStatus(PageInfo status) {
        if(status.getHasMore() && RxMqttService.connectionState == ConnectionState.Connected) {
            // The chain receives the io scheduler, then the Android main-thread scheduler, then an
            // UnreadCountCallback built around this handler.
            MessageRepository.getInstance().loadUnreadCounts(false).b(rx.schedulers.Schedulers.io()).a(rx.android.schedulers.AndroidSchedulers.mainThread()).a(new UnreadCountCallback(this));
        }
    }
}
