/*
 * Timer task that posts a VoiceRecordProgressUpdater to the main looper on each tick, so the view
 * update runs on the UI thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class VoiceRecordProgressTask extends TimerTask {
    final VoiceRecordDownloadCallback parent;

    VoiceRecordProgressTask(VoiceRecordDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new VoiceRecordProgressUpdater(this));
    }
}
