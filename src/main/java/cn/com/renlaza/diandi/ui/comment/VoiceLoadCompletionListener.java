/*
 * Runs when a clip played after a download ends. It cancels the click listener's progress timer,
 * clears the playing flag and rewinds the seek bar. It then shows the stored length's int value
 * followed by two apostrophes, e.g. 12 becomes 12''.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;
import imaging.ImageLoader;

class VoiceLoadCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VoiceLoadCallback owner;

    VoiceLoadCompletionListener(VoiceLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.owner.progressTimer.cancel();
        this.owner.owner.owner.playing = false;
        this.owner.owner.owner.voiceSeek.setProgress(0);
        this.owner.owner.owner.voiceTime.setText(this.owner.owner.mediaObject.getLength().intValue() + "''");
        ImageLoader.with(this.owner.owner.owner).load(R.drawable.publish_voice_indicator_play_icon).build().into(this.owner.owner.owner.playVoiceButton);
    }
}
