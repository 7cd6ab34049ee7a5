/*
 * Timer task from VoiceRecordClickListener that posts a VoiceProgressUpdater to the main looper on
 * each tick, so the view update runs on the UI thread instead of the Timer thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class VoiceProgressTask extends TimerTask {
    final VoiceRecordClickListener parent;

    VoiceProgressTask(VoiceRecordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new VoiceProgressUpdater(this));
    }
}
