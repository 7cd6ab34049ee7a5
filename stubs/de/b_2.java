/* Stand-in: Umeng analytics' MobclickAgent under its shortened name (c(ctx) updateOnlineConfig, d(ctx) onKillProcess; both do nothing). */
package de;

import android.content.Context;

public class b_2 {

    public static void c(Context context) {
    }

    public static void d(Context context) {
    }
}
