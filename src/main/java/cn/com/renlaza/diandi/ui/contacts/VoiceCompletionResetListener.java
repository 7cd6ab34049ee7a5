/*
 * Stops the progress timer when seek-bar playback of a voice message finishes, clears the playing
 * flag, and restores the play-toggle icon.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

import imaging.ImageLoader;

class VoiceCompletionResetListener implements MediaPlayer.OnCompletionListener {

    final VoiceToggleClickListener owner;

    VoiceCompletionResetListener(VoiceToggleClickListener listener) {
        owner = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.timer.cancel();
        owner.owner.fragment.playing = false;
        // Progress and text are reset only if the seek bar's tag still names the playing message.
        if (owner.holder.voiceSeekBar.getTag().equals("" + owner.owner.fragment.playingId)) {
            owner.holder.voiceSeekBar.setProgress(0);
            // The idle text is the message length as an int followed by two quotes, so a length of
            // 12 shows as 12''.
            owner.holder.voiceTimeText.setText(owner.media.getLength().intValue() + "''");
        }
        ImageLoader.with(owner.owner.fragment).load(R.drawable.publish_voice_indicator_play_icon).build().into(owner.holder.playToggle);
    }
}
