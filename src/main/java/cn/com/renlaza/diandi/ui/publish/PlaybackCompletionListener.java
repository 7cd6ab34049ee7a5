/*
 * When voice playback ends, it clears the activity's playing flag and restores the play icon on
 * its button. It then releases the media player, which cannot be reused after release.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;
import imaging.ImageLoader;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
    final SendPhotoWithVoiceActivity owner;
    PlaybackCompletionListener(SendPhotoWithVoiceActivity a){
        owner = a;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playing = false;
        ImageLoader.with(owner).load(R.drawable.single_voice_play_icon).prepare().into(owner.playButton);
        owner.mediaPlayer.release();
    }
}
