/*
 * Runs on the Timer thread and, on each tick, posts an updater to the main looper, since views may
 * only be changed on the UI thread.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class VoiceLoadProgressTask extends TimerTask {
    final VoiceLoadCallback owner;

    VoiceLoadProgressTask(VoiceLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new VoiceLoadProgressUpdater(this));
    }
}
