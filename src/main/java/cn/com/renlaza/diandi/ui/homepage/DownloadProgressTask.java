/*
 * Fired every 300 ms on the Timer's own thread, so each tick only posts a DownloadProgressUpdater
 * to the main looper, where views may be changed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class DownloadProgressTask extends TimerTask {

    VoiceDownloadCallback4 owner;

    DownloadProgressTask(VoiceDownloadCallback4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new DownloadProgressUpdater(this));
    }

}
