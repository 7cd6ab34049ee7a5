/*
 * When the friendship notification is dismissed, zeroes NotificationHelper's friendship counter so
 * the next notification starts counting from one again.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendshipCancelReceiver extends BroadcastReceiver
{

    final NotificationHelper owner;

    FriendshipCancelReceiver(NotificationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        owner.resetFriendshipCount();
    }

}
