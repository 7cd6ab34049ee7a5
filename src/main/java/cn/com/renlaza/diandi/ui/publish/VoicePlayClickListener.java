/*
 * Toggles playback of the voice clip at audioUri using the activity's shared mediaPlayer,
 * voicePlaying flag and progressHandler. Starting creates a fresh player, sizes the progress bar
 * to the clip length, starts playback, attaches VoiceCompletionListener and posts
 * progressRunnable. Stopping restores the play icon, removes the updates, zeroes the bar and shows
 * the full duration. VoiceCompletionListener repeats this same reset when playback ends on its
 * own.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import am.h_2;
import cn.com.renlaza.diandi.R;

class VoicePlayClickListener implements View.OnClickListener {
    final PublishSpaceStatusActivity2 activity;
    final String audioUri;

    VoicePlayClickListener(PublishSpaceStatusActivity2 activity, String audioUri) {
        this.activity = activity;
        this.audioUri = audioUri;
    }

    @Override
    public void onClick(View v) {
        if (!activity.voicePlaying) {
            // The previous player is released before it is replaced, so each play starts on a new
            // instance.
            activity.mediaPlayer.release();
            activity.mediaPlayer = MediaPlayer.create(activity,
                    Uri.parse(audioUri));
            // The bar's maximum is in milliseconds, matching the positions that
            // ProgressUpdateRunnable writes.
            activity.voiceProgressBar.setMax(activity.mediaPlayer.getDuration());
            try {
                activity.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.mediaPlayer.start();
            activity.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            activity.voicePlaying = true;
            h_2.a(activity)
                    .load(R.drawable.publish_voice_indicator_pause_icon)
                    .dontAnimate().into(activity.voicePlayIcon);
            activity.progressHandler.post(activity.progressRunnable);
        } else {
            activity.mediaPlayer.stop();
            activity.voicePlaying = false;
            h_2.a(activity)
                    .load(R.drawable.publish_voice_indicator_play_icon)
                    .dontAnimate().into(activity.voicePlayIcon);
            activity.progressHandler.removeCallbacks(activity.progressRunnable);
            activity.voiceProgressBar.setProgress(0);
            activity.voiceTimeText.setText(activity.getDuration(activity.mediaPlayer
                    .getDuration()));
        }
    }
}
