/*
 * On the friendship-checked broadcast, removes the friendship notification from the status bar and
 * zeroes its counter via cancelFriendshipNotification.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendshipCheckedReceiver extends BroadcastReceiver
{

    final NotificationHelper owner;

    FriendshipCheckedReceiver(NotificationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        owner.cancelFriendshipNotification();
    }

}
