/*
 * Ends seek-bar playback that began after a download. It cancels the toggle listener's timer,
 * clears the playing flag, and restores the play-toggle icon.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

import imaging.ImageLoader;

class VoiceProgressCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceDownloadProgressCallback owner;

    VoiceProgressCompletionListener(VoiceDownloadProgressCallback downloadProgressCallback) {
        owner = downloadProgressCallback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.owner.timer.cancel();
        owner.owner.owner.fragment.playing = false;
        // Progress and text are reset only while the seek bar's tag still names the playing
        // message. The text becomes the length as an int with '' appended, so 12 shows as 12''.
        if (owner.owner.holder.voiceSeekBar.getTag().equals("" + owner.owner.owner.fragment.playingId)) {
            owner.owner.holder.voiceSeekBar.setProgress(0);
            owner.owner.holder.voiceTimeText.setText(owner.owner.media.getLength().intValue() + "''");
        }
        ImageLoader.with(owner.owner.owner.fragment).load(R.drawable.publish_voice_indicator_play_icon).build().into(owner.owner.holder.playToggle);
    }
}
