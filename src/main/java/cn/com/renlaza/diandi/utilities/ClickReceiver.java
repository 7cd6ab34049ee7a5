/*
 * Reacts to a tap on the message notification by posting an OpenSplashTask to the main looper,
 * which opens the splash screen and resets the message count.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

class ClickReceiver extends BroadcastReceiver
{

    final NotificationHelper owner;

    ClickReceiver(NotificationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        new Handler(Looper.getMainLooper()).post(new OpenSplashTask(this));
    }

}
