package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

/**
 * Completion listener for a cached clip played by VoicePlayClickListener. It marks the fragment as
 * not playing and puts the play icon back in that listener's holder.
 */
class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener parent;

    VoicePlayCompletionListener(VoicePlayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        parent.adapter.fragment.isAudioPlaying = false;
        ImageLoader.Requests.with(parent.adapter.fragment).load(Integer.valueOf(
                R.drawable.single_voice_play_icon)).build().into(parent.holder.voicePlayIcon);
    }
}
