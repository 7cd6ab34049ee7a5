/*
 * Each timer tick runs off the main thread, so it only posts a VoiceProgressUpdater to the main
 * looper, where views may be changed.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class VoiceProgressTask extends TimerTask {
    final VoiceProgressClickListener owner;

    VoiceProgressTask(VoiceProgressClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new VoiceProgressUpdater(this));
    }
}
