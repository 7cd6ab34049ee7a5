/*
 * Handles a finished voice download for VoiceToggleClickListener. It hides the row's download
 * progress, then creates and starts the shared player for the file, and sizes the seek bar to the
 * clip. It schedules a Timer that refreshes progress every 300 ms, and
 * VoiceProgressCompletionListener resets the row when playback ends. A null file is only logged.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;

import imaging.ImageLoader;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

class VoiceDownloadProgressCallback extends AjaxCallback<File> {

    final VoiceToggleClickListener owner;

    VoiceDownloadProgressCallback(VoiceToggleClickListener clickListener) {
        super();
        owner = clickListener;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        playDownloadedVoice(url, file, status);
    }

    public void playDownloadedVoice(String url, File file, AjaxStatus status) {
        if (file != null) {
            // The spinner is hidden before create, so it disappears even if no player can be made.
            owner.holder.voiceProgress.setVisibility(View.GONE);
            if (owner.owner.fragment.mediaPlayer != null) {
                owner.owner.fragment.mediaPlayer.release();
            }
            owner.owner.fragment.mediaPlayer = MediaPlayer.create(owner.owner.fragment.activity, Uri.parse(file.getAbsolutePath()));
            if (owner.owner.fragment.mediaPlayer == null) {
                UserSpaceFragment.LOG.info("Failed");
                return;
            }
            // getDuration is in milliseconds and becomes the seek bar's max, so later
            // getCurrentPosition values use the same scale. A 4500 ms clip gives a max of 4500.
            owner.holder.voiceTimeText.setText(owner.owner.formatDuration(owner.owner.fragment.mediaPlayer.getDuration()));
            owner.holder.voiceSeekBar.setMax(owner.owner.fragment.mediaPlayer.getDuration());
            owner.holder.voiceSeekBar.setProgress(0);
            try {
                // Exceptions from prepare are only printed, and start runs either way.
                owner.owner.fragment.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.owner.fragment.mediaPlayer.start();
            owner.owner.fragment.playing = true;
            owner.owner.fragment.playingId = owner.item.getId();
            // The timer is stored on the listener for the completion listener, and in the static
            // activeTimer so that a click on any row can cancel it.
            owner.timer = new Timer();
            VoiceToggleClickListener.activeTimer = owner.timer;
            // A delay of 0 posts the first update at once, then one every 300 ms.
            owner.timer.schedule(new ProgressTimerTask2(this), 0, 300);
            owner.owner.fragment.mediaPlayer.setOnCompletionListener(new VoiceProgressCompletionListener(this));
            ImageLoader.with(owner.owner.fragment).load(R.drawable.publish_voice_indicator_pause_icon).build().into(owner.holder.playToggle);
        } else {
            UserSpaceFragment.LOG.info("Failed");
        }
    }
}
