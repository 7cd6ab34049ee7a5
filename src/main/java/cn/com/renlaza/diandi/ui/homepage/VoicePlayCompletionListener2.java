/*
 * Runs when a cached voice clip started by VoiceItemClickListener finishes. It clears the
 * fragment's isPlaying flag and shows the play icon again on that item's row, leaving playingMsgId
 * unchanged.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

class VoicePlayCompletionListener2 implements MediaPlayer.OnCompletionListener {

    private final VoiceItemClickListener parent;

    VoicePlayCompletionListener2(VoiceItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        parent.adapter.homeView.isPlaying = false;
        ImageLoader.with(parent.adapter.homeView)
                .load(R.drawable.single_voice_play_icon)
                .noAnimation()
                .into(parent.holder.audioIcon);
    }

}
