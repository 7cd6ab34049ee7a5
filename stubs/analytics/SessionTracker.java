/* Stand-in: Umeng analytics' MobclickAgent under an invented name (startSession = onResume, endSession = onPause); only counts. */
package analytics;

import android.content.Context;

public class SessionTracker {

    public static int started;
    public static int ended;

    public static void startSession(Context context) {
        started++;
    }

    public static void endSession(Context context) {
        ended++;
    }
}
