/*
 * Clears the fragment's playing flag when voice playback started after a download finishes, and
 * puts the play icon back on the row's audio icon.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

import imaging.ImageLoader;

class VoiceResetListener implements MediaPlayer.OnCompletionListener {

    final VoiceDownloadCallback owner;

    VoiceResetListener(VoiceDownloadCallback callback) {
        owner = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.owner.owner.fragment.playing = false;
        ImageLoader.with(owner.owner.owner.fragment).load(R.drawable.single_voice_play_icon).build().into(owner.owner.holder.audioIcon);
    }
}
