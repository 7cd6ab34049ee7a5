/*
 * Handles a tap on the friendship notification: opens the splash screen with isNotifyFriend set to
 * true, then zeroes the friendship counter.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.renlaza.diandi.SplashScreenActivity;

class FriendshipClickReceiver extends BroadcastReceiver
{

    final NotificationHelper owner;

    FriendshipClickReceiver(NotificationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("isNotifyFriend", true);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
        owner.resetFriendshipCount();
    }

}
