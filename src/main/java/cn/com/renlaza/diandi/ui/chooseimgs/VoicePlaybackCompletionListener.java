/*
 * Resets the shared playback state when a clip ends. It clears isPlaying and restores the play
 * icon, so the next VoicePlayClickListener click starts playback instead of resetting it.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener clickListener;

    VoicePlaybackCompletionListener(VoicePlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        clickListener.gallery.isPlaying = false;
        am.h_2.a(clickListener.gallery).load(Integer.valueOf(R.drawable.single_voice_play_icon)).dontAnimate().into(clickListener.gallery.audioIconView);
    }
}
