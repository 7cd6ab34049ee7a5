/*
 * When the compact player's clip finishes, clears the fragment's playing flag and puts the play
 * icon back, so the next click starts playback again instead of resetting.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;
import imaging.ImageLoader;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VoicePlayClickListener parent;

    VoicePlayCompletionListener(VoicePlayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.parent.owner.playing = false;
        ImageLoader.with(this.parent.owner).load(R.drawable.single_voice_play_icon).build().into(this.parent.owner.audioIcon);
    }
}
