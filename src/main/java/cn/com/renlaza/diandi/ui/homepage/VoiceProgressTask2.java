/*
 * Timer task for playback of an already downloaded voice file. Each tick posts a
 * VoiceProgressUpdater2 to the main thread, because the Timer runs on its own thread and views
 * must be changed on the UI thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class VoiceProgressTask2 extends TimerTask
{
    final VoiceClickListener clickListener;
    
    VoiceProgressTask2(VoiceClickListener voiceClickListener)
    {
        clickListener = voiceClickListener;
    }

    @Override
    public void run()
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new VoiceProgressUpdater2(this));
    }
}
