/*
 * Listens for unread-count updates. When more messages exist for the open circle and the MQTT
 * connection is up, it queues a reload of that circle on the history list's thread through
 * UnreadRefreshRunnable.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.service.RxMqttService;
import app.circle.NotifyHandler;
import event.EventListener;
import state.ConnectionState;

class UnreadEventListener implements EventListener
{
    final CircleChatFragment page;
    
    UnreadEventListener(CircleChatFragment circleChatFragment)
    {
        page = circleChatFragment;
    }

    @Override
    public void call(Object data)
    {
        // Precondition: data must be a NotifyHandler.PageInfo.
        onUnreadUpdate((NotifyHandler.PageInfo)data);
    }
    public void onUnreadUpdate(NotifyHandler.PageInfo info)
    {
        // Updates that arrive while disconnected, or that report no further messages, are ignored.
        if(info.getHasMore() && RxMqttService.connectionState == ConnectionState.Connected)
        {
            // The index map is keyed by circle id as a Long, so circleId must parse as a number. A
            // missing entry or a count of zero or less does nothing.
            if(info.getIndexMap() != null && info.getIndexMap().get(Long.parseLong(page.circleId)) != null && info.getIndexMap().get(Long.parseLong(page.circleId)) > 0)
            {
                // Posting to the list view runs the reload on the UI thread rather than on the
                // thread that delivered the event.
                page.historyList.post(new UnreadRefreshRunnable(this));
            }
        }
    }
}
