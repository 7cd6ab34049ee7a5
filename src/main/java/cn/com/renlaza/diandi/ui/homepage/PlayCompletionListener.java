/*
 * Runs when playback started by VoicePlayClickListener2 from a cached file ends. It cancels that
 * listener's timer, clears the playing flag and restores the play icon on the row's button.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

    VoicePlayClickListener2 owner;

    PlayCompletionListener(VoicePlayClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.progressTimer.cancel();
        owner.adapter.fragment.isPlaying = false;
        if (owner.holder.voiceSeekBar.getTag().equals("" + owner.adapter.fragment.playingMsgId)) {
            owner.holder.voiceSeekBar.setProgress(0);
            // Shows the duration's int value followed by two apostrophes, e.g. 12 gives 12''. This
            // only happens while the seek bar tag still matches the playing id.
            owner.holder.voiceTimeText.setText(owner.mediaObject.getDuration().intValue() + "''");
        }
        ImageLoading.ImageLoader.with(owner.adapter.fragment).load(R.drawable.publish_voice_indicator_play_icon).centerCrop().into(owner.holder.voicePlayButton);
    }
}
