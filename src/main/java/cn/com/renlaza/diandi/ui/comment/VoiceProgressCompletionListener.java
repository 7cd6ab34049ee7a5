/*
 * Runs when a clip in the seek-bar player ends. It cancels the listener's progress timer, clears
 * the playing flag, rewinds the bar to 0, and restores the stored-length label and the play icon.
 * This leaves the player ready for the next click to start again.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;
import imaging.ImageLoader;

class VoiceProgressCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VoiceProgressClickListener owner;

    VoiceProgressCompletionListener(VoiceProgressClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.progressTimer.cancel();
        this.owner.owner.playing = false;
        this.owner.owner.voiceSeek.setProgress(0);
        this.owner.owner.voiceTime.setText(this.owner.mediaObject.getLength().intValue() + "''");
        ImageLoader.with(this.owner.owner).load(R.drawable.publish_voice_indicator_play_icon).build().into(this.owner.owner.playVoiceButton);
    }
}
