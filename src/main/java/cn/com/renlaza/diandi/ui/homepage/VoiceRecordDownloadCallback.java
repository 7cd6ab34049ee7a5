/*
 * Finishes a voice download started by VoiceRecordClickListener and repeats its cached-play setup
 * on the new file. It hides the loading view, replaces the shared player and sizes the progress
 * bar. It then starts playback, records the playing id and starts a 300 ms timer running
 * VoiceRecordProgressTask. Its completion listener and progress task reach the click listener's
 * holder and fields through parent.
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

@SuppressWarnings("ALL")
class VoiceRecordDownloadCallback extends AjaxCallback {
    final VoiceRecordClickListener parent;

    VoiceRecordDownloadCallback(VoiceRecordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        // AQuery supplies the target file as an Object, and a null file only hides the loading
        // view.
        File file = (File) object;
        onVoiceDownloadedWithProgress(url, file, status);
    }

    @SuppressWarnings("UnusedParameters")
    public void onVoiceDownloadedWithProgress(String url, File file, AjaxStatus status) {
        if (file != null) {
            parent.holder.voiceLoadingView.setVisibility(View.GONE);
            if (parent.adapter.fragment.audioPlayer != null) parent.adapter.fragment.audioPlayer.release();
            parent.adapter.fragment.audioPlayer = MediaPlayer.create(parent.adapter.fragment.activity, Uri.parse(file.getAbsolutePath()));
            // A null player leaves nothing playing, because isAudioPlaying was already cleared
            // before the download began.
            if (parent.adapter.fragment.audioPlayer == null) {
                return;
            }
            parent.holder.durationText.setText(parent.adapter.formatDuration(parent.adapter.fragment.audioPlayer.getDuration()));
            // The maximum uses the player's millisecond duration, matching the positions the
            // progress task writes.
            parent.holder.progressBar.setMax(parent.adapter.fragment.audioPlayer.getDuration());
            parent.holder.progressBar.setProgress(0);
            ImageLoader.Requests.with(parent.adapter.fragment).load(Integer.valueOf(
                    R.drawable.publish_voice_indicator_play_icon)).build().into(parent.holder.voiceIndicator);
            try {
                parent.adapter.fragment.audioPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            parent.adapter.fragment.audioPlayer.start();
            parent.adapter.fragment.isAudioPlaying = true;
            parent.adapter.fragment.playingMsgId = parent.spaceItem.getId();
            // The timer is kept on the click listener, where the completion listener cancels it,
            // and in the static activeTimer, where a click on any row cancels it.
            parent.timer = new Timer();
            VoiceRecordClickListener.activeTimer = parent.timer;
            parent.timer.schedule(new VoiceRecordProgressTask(this), 0, 300);
            parent.adapter.fragment.audioPlayer.setOnCompletionListener(
                    new VoiceRecordDownloadCompletionListener(this));
            ImageLoader.Requests.with(parent.adapter.fragment).load(Integer.valueOf(
                    R.drawable.publish_voice_indicator_pause_icon)).build().into(parent.holder.voiceIndicator);
        } else {
            parent.holder.voiceLoadingView.setVisibility(View.GONE);
        }
    }
}
