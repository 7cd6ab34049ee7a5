/*
 * When a read broadcast's CID names the conversation the message notification currently shows,
 * cancels that notification and zeroes its count; other conversations leave it untouched.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReadedReceiver extends BroadcastReceiver
{

    final NotificationHelper owner;

    ReadedReceiver(NotificationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String cid = intent.getStringExtra("CID");
        if (cid.equals(owner.currentCid))
        {
            owner.cancelNotification();
        }
    }

}
