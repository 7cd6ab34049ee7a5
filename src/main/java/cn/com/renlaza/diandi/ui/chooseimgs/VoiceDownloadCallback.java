/*
 * Plays a voice file once its download finishes. It follows the same steps as the cached-file
 * branch of VoicePlayClickListener, but works on the gallery reached through the click listener.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.media.MediaPlayer;
import android.net.Uri;

import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;

class VoiceDownloadCallback extends AjaxCallback<File> {
    final VoicePlayClickListener clickListener;

    VoiceDownloadCallback(VoicePlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        // Passes straight to onVoiceDownloaded, which holds the playback logic.
        onVoiceDownloaded(url, file, status);
    }

    public void onVoiceDownloaded(String url, File file, AjaxStatus status) {
        // A null file means the download gave nothing. Then no player is created, isPlaying stays
        // false and the icon is left unchanged.
        if (file != null) {
            if (clickListener.gallery.mediaPlayer != null) {
                // The previous player is released before it is replaced, so only one MediaPlayer
                // is held at a time.
                clickListener.gallery.mediaPlayer.release();
            }
            clickListener.gallery.mediaPlayer = MediaPlayer.create(clickListener.gallery, Uri.parse(file.getAbsolutePath()));
            // The play icon is shown before the null check, so if create fails the user is left
            // with the play icon and nothing playing.
            am.h_2.a(clickListener.gallery).load(Integer.valueOf(R.drawable.single_voice_play_icon)).dontAnimate().into(clickListener.gallery.audioIconView);
            if (clickListener.gallery.mediaPlayer == null) {
                return;
            }

            try {
                clickListener.gallery.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            clickListener.gallery.mediaPlayer.start();
            clickListener.gallery.isPlaying = true;

            // The completion listener resets isPlaying and the icon when the clip ends, so the
            // next click starts playback again.
            clickListener.gallery.mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(clickListener));
            am.h_2.a(clickListener.gallery).load(Integer.valueOf(R.drawable.single_voice_pause_icon)).dontAnimate().into(clickListener.gallery.audioIconView);
        }
    }
}
