/*
 * Resets a voice message row when playback of a freshly downloaded file finishes. It stops the
 * progress timer, clears the playing flag, restores the start icon and unregisters the proximity
 * listener.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

class VoiceDownloadCompletionListener2 implements MediaPlayer.OnCompletionListener
{
    final VoiceDownloadCallback2 callback;
    
    VoiceDownloadCompletionListener2(VoiceDownloadCallback2 voiceDownloadCallback2)
    {
        callback = voiceDownloadCallback2;
    }

    public void onCompletion(MediaPlayer arg0)
    {
        // The timer lives on the click listener, where VoiceDownloadCallback2 stored it when
        // playback started.
        callback.clickListener.timer.cancel();
        callback.clickListener.adapter.fragment.voicePlaying = false;
        // The seek bar and time label are reset only if the row is still tagged with the id of the
        // message that was playing, so a recycled row showing another message is left alone.
        if(callback.clickListener.holder.voiceSeekBar.getTag().equals("" + callback.clickListener.adapter.fragment.playingMsgId))
        {
            callback.clickListener.holder.voiceSeekBar.setProgress(0);
            callback.clickListener.holder.voiceTimeView.setText(callback.clickListener.media.getDuration().intValue() + "''");
        }
        // The start icon is restored whether or not the tag matched.
        ImageLoader.with(callback.clickListener.adapter.fragment).load(Integer.valueOf(R.drawable.chat_page_voice_msg_start)).dontAnimate().into(callback.clickListener.holder.playVoiceButton);
        callback.clickListener.adapter.fragment.sensorManager.unregisterListener(callback.clickListener.adapter);
    }
}
