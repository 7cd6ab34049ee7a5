/*
 * Resets the voice player UI when playback ends. It clears voicePlaying, shows the play icon,
 * stops progress updates, zeroes the bar, and shows the clip's full duration formatted by
 * getDuration.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.media.MediaPlayer;

import am.h_2;
import cn.com.renlaza.diandi.R;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener playClickListener;

    VoiceCompletionListener(VoicePlayClickListener playClickListener){
        this.playClickListener = playClickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playClickListener.activity.voicePlaying = false;
        h_2.a(playClickListener.activity)
                .load(R.drawable.publish_voice_indicator_play_icon)
                .dontAnimate().into(playClickListener.activity.voicePlayIcon);
        // Removing the pending progressRunnable stops the repeated 100 ms position updates, so the
        // bar stays at zero.
        playClickListener.activity.progressHandler.removeCallbacks(playClickListener.activity.progressRunnable);
        playClickListener.activity.voiceProgressBar.setProgress(0);
        playClickListener.activity.voiceTimeText.setText(playClickListener.activity.getDuration(playClickListener.activity.mediaPlayer
                .getDuration()));
    }
}
