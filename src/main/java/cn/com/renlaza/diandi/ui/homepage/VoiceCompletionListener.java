/*
 * Resets a voice message row when playback of a file that was already on disk finishes. It stops
 * the progress timer, clears the playing flag, restores the row's start icon and stops listening
 * to the proximity sensor.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VoiceClickListener clickListener;
    
    VoiceCompletionListener(VoiceClickListener voiceClickListener)
    {
        clickListener = voiceClickListener;
    }

    public void onCompletion(MediaPlayer arg0)
    {
        // This cancels the timer stored on the click listener that started playback, which stops
        // further progress updates.
        clickListener.timer.cancel();
        clickListener.adapter.fragment.voicePlaying = false;
        // The seek bar and time label are reset only if the row's seek bar is tagged with the id
        // of the message that was playing. A recycled row now showing another message keeps its
        // own values.
        if(clickListener.holder.voiceSeekBar.getTag().equals("" + clickListener.adapter.fragment.playingMsgId))
        {
            clickListener.holder.voiceSeekBar.setProgress(0);
            clickListener.holder.voiceTimeView.setText(clickListener.media.getDuration().intValue() + "''");
        }
        // The start icon is restored whether or not the tag matched.
        ImageLoader.with(clickListener.adapter.fragment).load(Integer.valueOf(R.drawable.chat_page_voice_msg_start)).dontAnimate().into(clickListener.holder.playVoiceButton);
        clickListener.adapter.fragment.sensorManager.unregisterListener(clickListener.adapter);
    }
}
