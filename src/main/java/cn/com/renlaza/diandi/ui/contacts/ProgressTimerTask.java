/*
 * Runs on the Timer's background thread and posts a ProgressUpdateRunnable to the main looper,
 * because views may only change on the UI thread.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final VoiceToggleClickListener owner;

    ProgressTimerTask(VoiceToggleClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new ProgressUpdateRunnable(this));
    }
}
