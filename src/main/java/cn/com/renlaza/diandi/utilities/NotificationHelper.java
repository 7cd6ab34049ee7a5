/*
 * Shows and tracks two status-bar notifications, one for chat messages and one for friendship
 * events, each under a fixed id so a new one replaces the old. The constructor registers six
 * receivers on the application context for click, dismiss, read and checked broadcasts; they call
 * back into the helper to reset counters or cancel notifications. Each show call bumps an atomic
 * counter that becomes the notification's number, and showNotification also remembers the last
 * conversation id, which OpenSplashTask and ReadedReceiver read later. unregisterReceivers must be
 * called once to remove the receivers.
 */
package cn.com.renlaza.diandi.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper
{

    Context context;

    NotificationManager notificationManager;

    /**
     * Fixed id, so every friendship notification replaces the previous one and cancel removes it
     * by the same id.
     */
    final int friendshipNotifyId = 112;

    final String friendshipClickAction = "cn.com.renlaza.diandi.friendship.click";

    final String friendshipCancelAction = "cn.com.renlaza.diandi.friendship.cancel";

    /**
     * Friendship notifications posted since the last dismiss, tap or cancel; atomic, so increments
     * and resets from separate callers don't lose updates.
     */
    AtomicInteger friendshipCount = new AtomicInteger(0);

    /**
     * Message notifications counted the same way; zeroed by resetNotifyCount and
     * cancelNotification.
     */
    AtomicInteger notifyCount = new AtomicInteger(0);

    final int notifyId = 111;

    final String cancelAction = "cn.com.renlaza.diandi.notification.cancel";

    final String clickAction = "cn.com.renlaza.diandi.notification.click";

    BroadcastReceiver clickReceiver;

    BroadcastReceiver cancelReceiver;

    BroadcastReceiver readedReceiver;

    BroadcastReceiver friendshipClickReceiver;

    BroadcastReceiver friendshipCancelReceiver;

    BroadcastReceiver friendshipCheckedReceiver;

    // Set when a notification arrives for a different conversation than the previous one
    static boolean cidChanged = false;

    /**
     * Conversation id of the latest shown message notification; null before the first one and
     * after resetNotifyCount.
     */
    String currentCid = null;

    /**
     * Receivers are registered on the application context rather than the one passed in; each
     * helper instance registers its own six, so every instance needs its own unregisterReceivers
     * call.
     */
    public NotificationHelper(Context context)
    {
        this.context = context;
        clickReceiver = new ClickReceiver(this);
        cancelReceiver = new CancelReceiver(this);
        readedReceiver = new ReadedReceiver(this);
        friendshipClickReceiver = new FriendshipClickReceiver(this);
        friendshipCancelReceiver = new FriendshipCancelReceiver(this);
        friendshipCheckedReceiver = new FriendshipCheckedReceiver(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter cancelFilter = new IntentFilter(cancelAction);
        context.getApplicationContext().registerReceiver(cancelReceiver, cancelFilter);
        IntentFilter clickFilter = new IntentFilter(clickAction);
        context.getApplicationContext().registerReceiver(clickReceiver, clickFilter);
        IntentFilter readedFilter = new IntentFilter("cn.com.renlaza.diandi.notification.readed");
        context.getApplicationContext().registerReceiver(readedReceiver, readedFilter);

        IntentFilter friendshipClickFilter = new IntentFilter(friendshipClickAction);
        context.getApplicationContext().registerReceiver(friendshipClickReceiver, friendshipClickFilter);

        IntentFilter friendshipCancelFilter = new IntentFilter(friendshipCancelAction);
        context.getApplicationContext().registerReceiver(friendshipCancelReceiver, friendshipCancelFilter);

        IntentFilter friendshipCheckedFilter =
                new IntentFilter("cn.com.renlaza.diandi.friendship.checked");
        context.getApplicationContext().registerReceiver(friendshipCheckedReceiver, friendshipCheckedFilter);
    }

    /**
     * Android throws IllegalArgumentException for a receiver that isn't registered, so this may
     * run only once per helper.
     */
    public void unregisterReceivers()
    {
        context.getApplicationContext().unregisterReceiver(clickReceiver);
        context.getApplicationContext().unregisterReceiver(cancelReceiver);
        context.getApplicationContext().unregisterReceiver(readedReceiver);
        context.getApplicationContext().unregisterReceiver(friendshipClickReceiver);
        context.getApplicationContext().unregisterReceiver(friendshipCancelReceiver);
        context.getApplicationContext().unregisterReceiver(friendshipCheckedReceiver);
    }

    /**
     * Leaves the notification on screen and only restarts the count.
     */
    void resetFriendshipCount()
    {
        friendshipCount.set(0);
    }

    public void cancelFriendshipNotification()
    {
        notificationManager.cancel(friendshipNotifyId);
        friendshipCount.set(0);
    }

    /**
     * Each call adds one to friendshipCount before building; three calls with no dismissal in
     * between show a single notification numbered 3.
     */
    public void showFriendshipNotification(Bitmap largeIcon, String title, String subTitle,
                                           String text)
    {
        UserSetting userSetting = DiandiApplication.getInstance().getUserSetting();
        // A missing setting counts as enabled; only an explicit off skips the notification, and
        // then the counter is left alone.
        if (userSetting != null && !userSetting.getMessageSystemNotification()) return;
        int count = friendshipCount.incrementAndGet();
        if (largeIcon == null)
        {
            BitmapDrawable drawable =
                    (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_header_photo);
            largeIcon = drawable.getBitmap();
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action across
        // calls; a tap broadcasts friendshipClickAction to FriendshipClickReceiver.
        PendingIntent pendingIntentClick =
                PendingIntent.getBroadcast(context,
                                           0,
                                           new Intent(friendshipClickAction),
                                           PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context).setContentTitle(title).setLargeIcon(largeIcon).setSmallIcon(R.drawable.notification_small_icon).setAutoCancel(true).setContentText(subTitle + " : " + text).setContentIntent(pendingIntentClick);
        // On Lollipop and later this replaces the small icon set in the builder chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(R.drawable.diandi_lollipop_logo);
        }
        // The number appears only from the second notification on; a first one shows none.
        if (count > 1)
        {
            builder.setNumber(count);
        }
        // Swiping the notification away sends friendshipCancelAction, which zeroes the counter
        // through FriendshipCancelReceiver.
        Intent intent = new Intent(friendshipCancelAction);
        PendingIntent pendingIntentCancel =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(pendingIntentCancel);
        Notification notification = builder.getNotification();
        notification.tickerText = subTitle + "\n" + text;
        // A failure to post is logged, not propagated; the counter has already been incremented by
        // then.
        try
        {
            notificationManager.notify(friendshipNotifyId, notification);
        } catch (IllegalStateException e)
        {
            Log.e(getClass().getName(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Zeroes the count but keeps currentCid.
     */
    public void cancelNotification()
    {
        notificationManager.cancel(notifyId);
        notifyCount.set(0);
    }

    /**
     * synchronized so currentCid, cidChanged and the count are updated together when calls
     * overlap.
     */
    public synchronized void showNotification(Bitmap largeIcon, String title, String text, String cid)
    {
        UserSetting userSetting = DiandiApplication.getInstance().getUserSetting();
        if (userSetting != null && !userSetting.getMessageSystemNotification()) return;
        // When DianDiApp reports the flag for this cid, the call returns before any state changes.
        if (DianDiApp.isFlagSet(cid))
        {
            return;
        }
        // Only the previous call is compared: cids A then B set it true, B then B set it false,
        // and the first call after a reset gives false because currentCid is null.
        if (currentCid != null && !currentCid.equals(cid))
        {
            cidChanged = true;
        }
        else
        {
            cidChanged = false;
        }
        currentCid = cid;
        int count = notifyCount.incrementAndGet();
        if (largeIcon == null)
        {
            BitmapDrawable drawable =
                    (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_circle_log);
            largeIcon = drawable.getBitmap();
        }
        // A tap goes to ClickReceiver, which opens the splash screen on the main thread.
        final Intent intent = new Intent(clickAction);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context).setContentTitle(title).setLargeIcon(largeIcon).setSmallIcon(R.drawable.notification_small_icon).setAutoCancel(true).setContentText(text).setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(R.drawable.diandi_lollipop_logo);
        }
        if (count > 1)
        {
            builder.setNumber(count);
        }
        // Dismissal reaches CancelReceiver, which clears both the count and currentCid.
        final Intent intentExit = new Intent(cancelAction);
        PendingIntent pendingIntentExit =
                PendingIntent.getBroadcast(context, 0, intentExit, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(pendingIntentExit);
        Notification notification = builder.getNotification();
        notification.tickerText = title + "\n" + text;
        try
        {
            notificationManager.notify(notifyId, notification);
        } catch (IllegalStateException e)
        {
            Log.e(getClass().getName(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * The home page's name for showNotification: the message notification of circle tag, with
     * sessionId as its text.
     */
    public void updateSession(Bitmap largeIcon, String title, String sessionId, String tag)
    {
        // tag is passed as the cid, so the flag check, the conversation-change tracking and
        // ReadedReceiver's match all use it.
        showNotification(largeIcon, title, sessionId, tag);
    }

    /**
     * The home page's name for showFriendshipNotification.
     */
    public void showNotificationAsync(Bitmap largeIcon, String title, String subTitle, String text)
    {
        showFriendshipNotification(largeIcon, title, subTitle, text);
    }

    /**
     * Clearing currentCid too means the next notification counts as a fresh start and cannot set
     * cidChanged.
     */
    void resetNotifyCount()
    {
        notifyCount.set(0);
        currentCid = null;
    }
}
