/*
 * Plays or stops a voice message when its play button is tapped. All rows share one MediaPlayer,
 * one playing message id and one playing flag on the fragment. A tap on another message first
 * stops the one playing, while a tap on the playing message stops it and ends there. A local copy
 * within 10 bytes of the expected size is played at once; otherwise the file is downloaded and
 * VoiceDownloadCallback2 plays it. During playback a 300 ms timer moves the row's seek bar, and a
 * completion listener resets the row.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;

import imaging.ImageLoader;
import app.circle.DiandiApplication;
import app.message.MessageNotice;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

class VoiceClickListener implements View.OnClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final int position;
    final MessageNotice item;
    final CircleChatFragment.ChatHistoryAdapter.MessageViewHolder holder;
    final MCMediaObject media;
    /**
     * Expected byte size of the voice file, compared with the local file to decide whether to
     * download it.
     */
    final Long size;
    Timer timer;
    /**
     * Shared by all listeners; it holds the timer of the last playback started, so any tap can
     * cancel it even from another row.
     */
    static Timer activeTimer = null;
    
    VoiceClickListener(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, int i, MessageNotice messageNotice, CircleChatFragment.ChatHistoryAdapter.MessageViewHolder messageViewHolder, MCMediaObject object, Long long1)
    {
        adapter = chatHistoryAdapter;
        position = i;
        item = messageNotice;
        holder = messageViewHolder;
        media = object;
        size = long1;
        timer = null;
    }

    public void onClick(View view)
    {
        CircleChatFragment.logger.info("click position is " + position);
        // playingMsgId of -1 means nothing has been played. This branch covers a tap on a
        // different message than the one recorded.
        if (adapter.fragment.playingMsgId != -1 && adapter.fragment.playingMsgId - item.getMessageId().longValue() != 0)
        {
            if (adapter.fragment.voicePlaying)
            {
                adapter.fragment.mediaPlayer.reset();
                adapter.fragment.sensorManager.unregisterListener(adapter);
                adapter.fragment.voicePlaying = false;
                if (activeTimer != null)
                    activeTimer.cancel();
                // The whole list redraws so the row that was playing loses its pause state;
                // control then falls through to play the tapped message.
                adapter.notifyDataSetChanged();
            }
        }
        else if (adapter.fragment.voicePlaying)
        {
            // Reached when the tapped message is the one playing, or when nothing is recorded but
            // the flag is still set; playback stops and the row is reset to its start state.
            adapter.fragment.mediaPlayer.reset();
            adapter.fragment.voicePlaying = false;
            if (activeTimer != null)
                activeTimer.cancel();
            holder.voiceSeekBar.setProgress(0);
            holder.voiceTimeView.setText(media.getDuration().intValue() + "''");
            ImageLoader.with(adapter.fragment).load(Integer.valueOf(R.drawable.chat_page_voice_msg_start)).dontAnimate().into(holder.playVoiceButton);
            adapter.fragment.sensorManager.unregisterListener(adapter);
            return;
        }
        // This name is used only when the media URL cannot be parsed; otherwise the last path
        // segment of the URL replaces it.
        String filename = "temp.amr";
        try
        {
            URL u = new URL(media.getUrl());
            File file = new File(u.getFile());
            filename = file.getName();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        File dest = new File(AppDirs.root, filename);
        // A local file more than 10 bytes away from the expected size is treated as missing. With
        // a size of 8000, a 7995-byte file plays, while a 7900-byte file is downloaded again.
        if (!dest.exists() || Math.abs(dest.length() - size.longValue()) >= 10)
        {
            // The playing state is cleared before downloading, so no row counts as playing until
            // the download callback starts playback.
            adapter.fragment.playingMsgId = -1L;
            adapter.fragment.voicePlaying = false;
            // With no network only a toast is shown, and the download is not attempted.
            if (!DianDiApp.getNetworkConnected())
            {
                Toast.makeText(adapter.fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            AjaxCallback cb = new VoiceDownloadCallback2(this);
            // Downloads send the current user's token in an Authorization header.
            cb.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            (new AQuery(adapter.fragment.activity)).download(media.getUrl(), dest, cb);
        }
        else
        {
            // The previous player is released before a new one is created, so only one player is
            // held at a time.
            if (adapter.fragment.mediaPlayer != null)
                adapter.fragment.mediaPlayer.release();
            adapter.fragment.mediaPlayer = MediaPlayer.create(adapter.fragment.activity, Uri.parse(dest.getAbsolutePath()));
            // If the player cannot be created for the file, the method returns with the playing
            // state unchanged.
            if (adapter.fragment.mediaPlayer == null)
                return;
            // When sensorPaused is set, sound goes to the earpiece in call mode. Otherwise it
            // plays on the speaker and the adapter is registered for proximity sensor events.
            if (adapter.fragment.sensorPaused)
            {
                adapter.fragment.audioManager.setMode(AudioManager.MODE_IN_CALL);
                adapter.fragment.audioManager.setSpeakerphoneOn(false);
            }
            else
            {
                adapter.fragment.audioManager.setMode(AudioManager.MODE_NORMAL);
                adapter.fragment.audioManager.setSpeakerphoneOn(true);
                adapter.fragment.sensorManager.registerListener(adapter, adapter.fragment.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            // The row's time label and seek bar maximum both come from the player's duration in
            // milliseconds.
            holder.voiceTimeView.setText(adapter.formatDuration(adapter.fragment.mediaPlayer.getDuration()));
            holder.voiceSeekBar.setMax(adapter.fragment.mediaPlayer.getDuration());
            holder.voiceSeekBar.setProgress(0);
            try
            {
                // Errors from prepare are only printed; start below runs regardless.
                adapter.fragment.mediaPlayer.prepare();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            adapter.fragment.mediaPlayer.start();
            adapter.fragment.voicePlaying = true;
            adapter.fragment.playingMsgId = item.getMessageId();
            // A new timer is made for each playback and also recorded as the shared active timer,
            // so the completion listener and later taps can cancel it.
            timer = new Timer();
            activeTimer = timer;
            VoiceProgressTask2 progressTask2 = new VoiceProgressTask2(this);
            // The progress task runs at once and then every 300 ms until the timer is cancelled.
            timer.schedule(progressTask2, 0, 300);
            // The completion listener resets this row and cancels this listener's timer when
            // playback ends.
            adapter.fragment.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            ImageLoader.with(adapter.fragment).load(Integer.valueOf(R.drawable.chat_page_voice_msg_pause)).dontAnimate().into(holder.playVoiceButton);
        }
    }
}
