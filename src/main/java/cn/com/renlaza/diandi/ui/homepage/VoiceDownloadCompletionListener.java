package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

/**
 * When a clip started by VoiceDownloadCallback ends, it clears the fragment's isAudioPlaying flag
 * and restores the play icon in the originating row. playingMsgId keeps its value.
 */
class VoiceDownloadCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceDownloadCallback parent;

    VoiceDownloadCompletionListener(VoiceDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        parent.parent.adapter.fragment.isAudioPlaying = false;
        ImageLoader.Requests.with(parent.parent.adapter.fragment).load(Integer.valueOf(
                R.drawable.single_voice_play_icon)).build().into(parent.parent.holder.voicePlayIcon);
    }
}
