/*
 * Clears the fragment's playing flag and restores the play icon when a voice message started from
 * the cache finishes. playingId keeps this id, so the next click on the row simply plays it again.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

import imaging.ImageLoader;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoicePlayClickListener owner;

    VoiceCompletionListener(VoicePlayClickListener listener) {
        owner = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.owner.fragment.playing = false;
        ImageLoader.with(owner.owner.fragment).load(R.drawable.single_voice_play_icon).build().into(owner.holder.audioIcon);
    }
}
