/*
 * Timer task for downloaded voice playback. Each tick hands a VoiceDownloadProgressUpdater to the
 * main thread, because the Timer runs on its own thread and views may only be changed on the UI
 * thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class VoiceDownloadProgressTask extends TimerTask
{
    final VoiceDownloadCallback2 callback;
    
    VoiceDownloadProgressTask(VoiceDownloadCallback2 voiceDownloadCallback2)
    {
        callback = voiceDownloadCallback2;
    }

    @Override
    public void run()
    {
        // A Handler on the main looper is made on each tick; the post only queues the update.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new VoiceDownloadProgressUpdater(this));
                        
    }
}
