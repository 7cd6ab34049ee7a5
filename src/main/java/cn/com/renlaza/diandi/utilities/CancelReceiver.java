/*
 * Handles the message notification's dismiss broadcast by calling resetNotifyCount, which clears
 * both the count and the remembered conversation id.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelReceiver extends BroadcastReceiver
{

    final NotificationHelper owner;

    CancelReceiver(NotificationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        owner.resetNotifyCount();
    }

}
