/*
 * Finishes a voice download started by VoicePlayClickListener. When AQuery hands over the saved
 * file, it replaces the fragment's shared MediaPlayer with one for that file and starts playback.
 * It then records this item as playingMsgId and swaps the holder's icon to pause.
 * VoiceDownloadCompletionListener clears the playing flag when the clip ends.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;
import android.net.Uri;

import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("ALL")
class VoiceDownloadCallback extends AjaxCallback {
    final VoicePlayClickListener parent;

    VoiceDownloadCallback(VoicePlayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        // AQuery delivers the downloaded file as a plain Object. A null file leaves all playback
        // state untouched.
        File file = (File) object;
        onVoiceDownloaded(url, file, status);
    }

    @SuppressWarnings("UnusedParameters")
    public void onVoiceDownloaded(String url, File file, AjaxStatus status) {
        if (file != null) {
            if (parent.adapter.fragment.audioPlayer != null) {
                // The previous player is released before the shared reference is overwritten, so
                // it is not left holding resources.
                parent.adapter.fragment.audioPlayer.release();
            }
            parent.adapter.fragment.audioPlayer = MediaPlayer.create(parent.adapter.fragment.activity, Uri.parse(file.getAbsolutePath()));
            // MediaPlayer.create returns null when the file cannot be opened. Playback then stops
            // here, with isAudioPlaying still false as the click listener left it.
            if (parent.adapter.fragment.audioPlayer == null) {
                return;
            }
            ImageLoader.Requests.with(parent.adapter.fragment).load(Integer.valueOf(
                    R.drawable.single_voice_play_icon)).build().into(parent.holder.voicePlayIcon);
            try {
                // Errors from prepare are only printed, and start is still called.
                parent.adapter.fragment.audioPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            parent.adapter.fragment.audioPlayer.start();
            parent.adapter.fragment.isAudioPlaying = true;
            parent.adapter.fragment.playingMsgId = parent.spaceItem.getId();
            parent.adapter.fragment.audioPlayer.setOnCompletionListener(
                    new VoiceDownloadCompletionListener(this));
            ImageLoader.Requests.with(parent.adapter.fragment).load(Integer.valueOf(
                    R.drawable.single_voice_pause_icon)).build().into(parent.holder.voicePlayIcon);
        }
    }
}
