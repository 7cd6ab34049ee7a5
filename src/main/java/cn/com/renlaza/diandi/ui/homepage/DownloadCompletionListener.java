/*
 * Runs when playback started by VoiceDownloadCallback4 ends. It cancels that playback's timer,
 * clears the fragment's playing flag and puts the play icon back on the row's button.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

class DownloadCompletionListener implements MediaPlayer.OnCompletionListener {

    VoiceDownloadCallback4 owner;

    DownloadCompletionListener(VoiceDownloadCallback4 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.owner.progressTimer.cancel();
        owner.owner.adapter.fragment.isPlaying = false;
        // The seek bar tag is checked against the playing id, so the reset stays off a seek bar
        // that now belongs to another message.
        if (owner.owner.holder.voiceSeekBar.getTag().equals("" + owner.owner.adapter.fragment.playingMsgId)) {
            owner.owner.holder.voiceSeekBar.setProgress(0);
            owner.owner.holder.voiceTimeText.setText(owner.owner.mediaObject.getDuration().intValue() + "''");
        }
        ImageLoading.ImageLoader.with(owner.owner.adapter.fragment).load(R.drawable.publish_voice_indicator_play_icon).centerCrop().into(owner.owner.holder.voicePlayButton);
    }
}
