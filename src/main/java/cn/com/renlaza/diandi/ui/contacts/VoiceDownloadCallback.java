/*
 * Handles a finished voice download for VoicePlayClickListener. With a file, it replaces the
 * fragment's shared MediaPlayer with one for that file and starts it. It records this message as
 * playing and shows the pause icon, and VoiceResetListener handles the end of playback. A null
 * file does nothing.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;
import android.net.Uri;

import cn.com.renlaza.diandi.R;

import imaging.ImageLoader;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;

class VoiceDownloadCallback extends AjaxCallback<File> {

    final VoicePlayClickListener owner;

    VoiceDownloadCallback(VoicePlayClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        playDownloadedVoice(url, file, status);
    }

    public void playDownloadedVoice(String url, File file, AjaxStatus status) {
        if (file != null) {
            if (owner.owner.fragment.mediaPlayer != null) {
                // The old player is released before the field is replaced, so only one player
                // holds audio resources at a time.
                owner.owner.fragment.mediaPlayer.release();
            }
            owner.owner.fragment.mediaPlayer = MediaPlayer.create(owner.owner.fragment.activity, Uri.parse(file.getAbsolutePath()));
            // MediaPlayer.create returns null when the file cannot be opened. The field is then
            // left null, and playing and playingId keep the false and -1 set at click time.
            if (owner.owner.fragment.mediaPlayer == null) {
                UserSpaceFragment.LOG.info("Failed");
                return;
            }
            ImageLoader.with(owner.owner.fragment).load(R.drawable.single_voice_play_icon).build().into(owner.holder.audioIcon);
            try {
                // Exceptions from prepare are only printed, and start runs either way.
                owner.owner.fragment.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.owner.fragment.mediaPlayer.start();
            owner.owner.fragment.playing = true;
            // playingId tells the other voice listeners which row owns the shared player.
            owner.owner.fragment.playingId = owner.item.getId();
            owner.owner.fragment.mediaPlayer.setOnCompletionListener(new VoiceResetListener(this));
            ImageLoader.with(owner.owner.fragment).load(R.drawable.single_voice_pause_icon).build().into(owner.holder.audioIcon);
        }
    }
}
