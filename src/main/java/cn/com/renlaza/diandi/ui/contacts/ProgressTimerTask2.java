/*
 * Runs on the Timer's background thread and posts a ProgressUpdateRunnable2 to the main looper,
 * because views may only change on the UI thread.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class ProgressTimerTask2 extends TimerTask {

    final VoiceDownloadProgressCallback owner;

    ProgressTimerTask2(VoiceDownloadProgressCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new ProgressUpdateRunnable2(this));
    }
}
