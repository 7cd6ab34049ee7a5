/*
 * Runs when a voice clip played after download ends. It clears the fragment's isPlaying flag and
 * restores the play icon on the row that started playback, reached through VoiceDownloadCallback3
 * and its VoiceItemClickListener.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

class DownloadedVoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VoiceDownloadCallback3 parent;

    DownloadedVoiceCompletionListener(VoiceDownloadCallback3 parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // playingMsgId is left unchanged, so a later tap on the same item still matches it.
        parent.parent.adapter.homeView.isPlaying = false;
        ImageLoader.with(parent.parent.adapter.homeView)
                .load(R.drawable.single_voice_play_icon)
                .noAnimation()
                .into(parent.parent.holder.audioIcon);
    }

}
