/*
 * Opens the splash screen for a tapped message notification on the main thread, then clears the
 * helper's count and remembered conversation.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.Intent;

import cn.com.renlaza.diandi.SplashScreenActivity;

class OpenSplashTask implements Runnable
{

    final ClickReceiver receiver;

    OpenSplashTask(ClickReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(receiver.owner.context, SplashScreenActivity.class);
        intent.putExtra("isNotifyFriend", false);
        // The cid is attached unless the last notification came from a different conversation than
        // the one before it.
        if (!NotificationHelper.cidChanged)
        {
            intent.putExtra("cid", receiver.owner.currentCid);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.owner.context.getApplicationContext().startActivity(intent);
        // Must run after the intent is built, because it sets currentCid to null.
        receiver.owner.resetNotifyCount();
    }
    
}
