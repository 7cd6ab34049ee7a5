/*
 * Starts playback of a downloaded voice clip in the fragment's seek-bar player, after
 * VoiceProgressClickListener began the download. It hides the load progress view, replaces the
 * shared media player and sizes the seek bar to the clip's duration. It then starts a timer that
 * posts position updates every 300 ms. The timer lives on the click listener, so stopping or
 * completion can cancel it.
 */
package cn.com.renlaza.diandi.ui.comment;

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

class VoiceLoadCallback extends AjaxCallback<File> {
    final VoiceProgressClickListener owner;

    VoiceLoadCallback(VoiceProgressClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        onFileLoaded(url, file, status);
    }

    public void onFileLoaded(String url, File file, AjaxStatus status){
        if (file != null) {
            ItemDetailFragment.log.info("load size is " + file.length());
            this.owner.owner.voiceProgress.setVisibility(View.GONE);
            // A timer left from an earlier playback is cancelled, so two timers never update the
            // seek bar at once.
            if (this.owner.progressTimer != null) {
                this.owner.progressTimer.cancel();
            }
            if (this.owner.owner.mediaPlayer != null) {
                this.owner.owner.mediaPlayer.release();
            }
            this.owner.owner.mediaPlayer = MediaPlayer.create(this.owner.owner.activity, Uri.parse(file.getAbsolutePath()));
            // If the file cannot be opened as media, playback stops here: the progress view stays
            // hidden and playing is left as it was.
            if (this.owner.owner.mediaPlayer == null) {
                return;
            }
            this.owner.owner.voiceTime.setText(this.owner.owner.formatDuration(this.owner.owner.mediaPlayer.getDuration()));
            // The duration is in milliseconds, matching the getCurrentPosition values that the
            // progress updater writes to the bar.
            this.owner.owner.voiceSeek.setMax(this.owner.owner.mediaPlayer.getDuration());
            this.owner.owner.voiceSeek.setProgress(0);
            ImageLoader.with(this.owner.owner).load(R.drawable.publish_voice_indicator_play_icon).build().into(this.owner.owner.playVoiceButton);
            try {
                this.owner.owner.mediaPlayer.prepare();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            this.owner.owner.mediaPlayer.start();
            this.owner.owner.playing = true;
            this.owner.progressTimer = new Timer();
            // The task runs at once and then every 300 ms until it is cancelled.
            this.owner.progressTimer.schedule(new VoiceLoadProgressTask(this), 0, 300);
            this.owner.owner.mediaPlayer.setOnCompletionListener(new VoiceLoadCompletionListener(this));
            ImageLoader.with(this.owner.owner).load(R.drawable.publish_voice_indicator_pause_icon).build().into(this.owner.owner.playVoiceButton);
        } else {
            ItemDetailFragment.log.info("Failed");
            this.owner.owner.voiceProgress.setVisibility(View.GONE);
        }
    }
}
