/*
 * Finishes a voice play that had to download first. AQuery hands it the file, and it replaces the
 * fragment's shared MediaPlayer with one for that file. It then sets the row's seek bar range and
 * time text, starts playback and marks the fragment as playing this message. Finally it starts a
 * 300 ms DownloadProgressTask timer and a DownloadCompletionListener. Those helpers reach the row,
 * message and media object through owner.owner, the VoicePlayClickListener2 that started the
 * download.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

class VoiceDownloadCallback4 extends AjaxCallback {

    VoicePlayClickListener2 owner;

    VoiceDownloadCallback4(VoicePlayClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, Object o, AjaxStatus ajaxStatus) {
        onDownloaded(url, (File) o, ajaxStatus);
    }

    public void onDownloaded(String url, File file, AjaxStatus s) {
        if (file != null) {
            owner.holder.voiceProgress.setVisibility(View.GONE);
            // The old player is released before the field is overwritten, so no more than one
            // fragment-wide player holds audio resources.
            if (owner.adapter.fragment.mediaPlayer != null) {
                owner.adapter.fragment.mediaPlayer.release();
            }
            owner.adapter.fragment.mediaPlayer = MediaPlayer.create(owner.adapter.fragment.activity, Uri.parse(file.getAbsolutePath()));
            // MediaPlayer.create returns null when the file cannot be opened. The method then
            // stops with the playing flag still false.
            if (owner.adapter.fragment.mediaPlayer == null) {
                CircleSpaceFragment.LOGGER.info("Failed");
                return;
            }
            owner.holder.voiceTimeText.setText(owner.adapter.formatDuration(owner.adapter.fragment.mediaPlayer.getDuration()));
            // The seek bar's max is the duration in milliseconds, so each tick's
            // getCurrentPosition maps directly onto it.
            owner.holder.voiceSeekBar.setMax(owner.adapter.fragment.mediaPlayer.getDuration());
            owner.holder.voiceSeekBar.setProgress(0);
            try {
                owner.adapter.fragment.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.adapter.fragment.mediaPlayer.start();
            owner.adapter.fragment.isPlaying = true;
            owner.adapter.fragment.playingMsgId = this.owner.message.getId();
            owner.progressTimer = new Timer();
            // The static activeTimer also holds this timer, so a later click on any row can cancel
            // it.
            VoicePlayClickListener2.activeTimer = owner.progressTimer;
            // The first tick runs at once and then repeats every 300 ms until the completion
            // listener or a click cancels it.
            owner.progressTimer.schedule(new DownloadProgressTask(this), 0, 300);
            owner.adapter.fragment.mediaPlayer.setOnCompletionListener(new DownloadCompletionListener(this));
            ImageLoading.ImageLoader.with(owner.adapter.fragment).load(R.drawable.publish_voice_indicator_pause_icon).centerCrop().into(owner.holder.voicePlayButton);
        } else {
            CircleSpaceFragment.LOGGER.info("Failed");
        }
    }
}
