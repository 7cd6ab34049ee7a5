/*
 * Starts playback of a voice file once its download, begun by VoiceClickListener, finishes. It
 * repeats that listener's play path: it replaces the shared player, routes the sound to the
 * earpiece or the speaker, sets up the row's seek bar and time label, starts playback, and
 * schedules a 300 ms progress timer. It also sets a completion listener bound to this callback,
 * and it reads and writes the fields of its click listener and that listener's fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

class VoiceDownloadCallback2 extends AjaxCallback<File>
{
    final VoiceClickListener clickListener;
    
    VoiceDownloadCallback2(VoiceClickListener voiceClickListener)
    {
        clickListener = voiceClickListener;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status)
    {
        // AQuery calls callback with the downloaded file, or with null when the download fails.
        onDownloaded(url, file, status);
    }
    public void onDownloaded(String url, File obj, AjaxStatus status)
    {
        // A null file means the download failed; nothing plays, and the playing state cleared
        // before the download stays cleared.
        if(obj != null)
        {
            // The old player is released first, so the fragment holds only one player at a time.
            if (clickListener.adapter.fragment.mediaPlayer != null)
                clickListener.adapter.fragment.mediaPlayer.release();
            clickListener.adapter.fragment.mediaPlayer = MediaPlayer.create(clickListener.adapter.fragment.activity, Uri.parse(obj.getAbsolutePath()));
            // If no player can be made from the downloaded file, the failure is logged and the
            // playing state is left unset.
            if (clickListener.adapter.fragment.mediaPlayer == null)
            {
                CircleChatFragment.logger.info("Failed");
                return;
            }
            // When sensorPaused is set, sound goes to the earpiece in call mode. Otherwise it
            // plays on the speaker and the adapter is registered for proximity sensor events.
            if (clickListener.adapter.fragment.sensorPaused)
            {
                clickListener.adapter.fragment.audioManager.setMode(AudioManager.MODE_IN_CALL);
                clickListener.adapter.fragment.audioManager.setSpeakerphoneOn(false);
            }
            else
            {
                clickListener.adapter.fragment.audioManager.setMode(AudioManager.MODE_NORMAL);
                clickListener.adapter.fragment.audioManager.setSpeakerphoneOn(true);
                clickListener.adapter.fragment.sensorManager.registerListener(clickListener.adapter, clickListener.adapter.fragment.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            // The duration in milliseconds sets both the time label and the seek bar maximum.
            clickListener.holder.voiceTimeView.setText(clickListener.adapter.formatDuration(clickListener.adapter.fragment.mediaPlayer.getDuration()));
            clickListener.holder.voiceSeekBar.setMax(clickListener.adapter.fragment.mediaPlayer.getDuration());
            clickListener.holder.voiceSeekBar.setProgress(0);
            try
            {
                // Errors from prepare are only printed; start below runs regardless.
                clickListener.adapter.fragment.mediaPlayer.prepare();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            clickListener.adapter.fragment.mediaPlayer.start();
            clickListener.adapter.fragment.voicePlaying = true;
            // Recording the message id lets the progress updater and later taps recognise this
            // message as the one playing.
            clickListener.adapter.fragment.playingMsgId = clickListener.item.getMessageId();
            // The timer is stored on the click listener so that its completion listener can cancel
            // it, and as the playing one so that a later click on any message can.
            clickListener.timer = new Timer();
            VoiceClickListener.activeTimer = clickListener.timer;
            VoiceDownloadProgressTask progressTask2 = new VoiceDownloadProgressTask(this);
            // The progress task runs at once and then every 300 ms until the timer is cancelled.
            clickListener.timer.schedule(progressTask2, 0, 300);
            // The completion listener resets the row and cancels the timer when playback ends.
            clickListener.adapter.fragment.mediaPlayer.setOnCompletionListener(new VoiceDownloadCompletionListener2(this));
            ImageLoader.with(clickListener.adapter.fragment).load(Integer.valueOf(R.drawable.chat_page_voice_msg_pause)).dontAnimate().into(clickListener.holder.playVoiceButton);
        }
        else
        {
            // A failed download is only logged; the row is not changed.
            CircleChatFragment.logger.info("Failed");
        }
                
    }
}
