/* Stand-in: support-v4 NotificationCompat under its shortened name; d_2 = NotificationCompat.Builder. */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class ah_2 {

    /* Stand-in: NotificationCompat.Builder (a(CharSequence) setContentTitle, b(CharSequence) setContentText, a(Bitmap) setLargeIcon, a(int) setSmallIcon, a(boolean) setAutoCancel, a(PendingIntent) setContentIntent, b(PendingIntent) setDeleteIntent, b(int) setNumber, a() build). */
    public static class d_2 {
        final NotificationCompat.Builder builder;

        public d_2(Context context) {
            builder = new NotificationCompat.Builder(context);
        }

        public d_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d_2 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public d_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d_2 b(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public d_2 b(int number) {
            builder.setNumber(number);
            return this;
        }

        public Notification a() {
            return builder.getNotification();
        }
    }
}
