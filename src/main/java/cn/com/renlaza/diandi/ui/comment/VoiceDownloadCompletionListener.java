/*
 * When the clip from a completed download finishes playing, clears the fragment's playing flag and
 * restores the play icon. It reaches the fragment through the callback and that callback's click
 * listener.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;
import imaging.ImageLoader;

class VoiceDownloadCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VoiceDownloadCallback parent;

    VoiceDownloadCompletionListener(VoiceDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.parent.parent.owner.playing = false;
        ImageLoader.with(this.parent.parent.owner).load(R.drawable.single_voice_play_icon).build().into(this.parent.parent.owner.audioIcon);
    }
}
