/*
 * Fired every 300 ms on the Timer's thread, so each tick posts a PlayProgressUpdater to the main
 * looper, where views may be changed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class PlayProgressTask extends TimerTask {

    VoicePlayClickListener2 owner;

    PlayProgressTask(VoicePlayClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new PlayProgressUpdater(this));
    }
}
