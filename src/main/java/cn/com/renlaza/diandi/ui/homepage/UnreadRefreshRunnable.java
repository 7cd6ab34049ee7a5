/*
 * Reloads the open circle's messages after an unread update, refreshes the activity's unread
 * badge, and, if unread messages remain, shows the new-message notice.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.Unread;

class UnreadRefreshRunnable implements Runnable
{
    final UnreadEventListener owner;
    
    UnreadRefreshRunnable(UnreadEventListener unreadEventListener)
    {
        owner = unreadEventListener;
    }

    @Override
    public void run()
    {
        owner.page.loadCircleMessages();
        owner.page.activity.refreshUnread(owner.page.circleId);
        Unread unread = DiandiApplication.getInstance().getUnread(Long.parseLong(owner.page.circleId));
        if(unread != null && unread.getCount() > 0)
        {
            // One unread message is taken as already shown, so a count of 3 gives a notice for 2.
            owner.page.unreadCount = unread.getCount() - 1;
            owner.page.showNewMsgNotice();
            // The badge is refreshed a second time after the notice is set up.
            owner.page.activity.refreshUnread(owner.page.circleId);
        }
    }
}
