/*
 * Toggles voice playback on a SimplePhototGallery. While playing, a click resets the player.
 * Otherwise it plays a cached copy from AppDirs.audioDir if one matches the expected size, or
 * downloads the file there and lets VoiceDownloadCallback play it. isPlaying, mediaPlayer and
 * audioIconView on the gallery are shared with VoiceDownloadCallback and
 * VoicePlaybackCompletionListener.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.AppDirs;

import app.circle.DiandiApplication;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class VoicePlayClickListener implements View.OnClickListener {
    final String url;
    final long fileSize;
    final SimplePhototGallery gallery;

    VoicePlayClickListener(SimplePhototGallery gallery, String url, long fileSize) {
        this.gallery = gallery;
        this.url = url;
        this.fileSize = fileSize;
    }

    @Override
    public void onClick(View v) {
        if (gallery.isPlaying) {
            // The player is reset, not released; a later start releases it before making a new
            // one.
            gallery.mediaPlayer.reset();
            gallery.isPlaying = false;
            am.h_2.a(gallery).load(Integer.valueOf(R.drawable.single_voice_play_icon)).dontAnimate().into(gallery.audioIconView);
        } else {
            String arg = "temp.amr";
            try {
                // Uses the last segment of the URL's file part, so a path ending in /voices/v1.amr
                // gives v1.amr. temp.amr is kept only if the URL is malformed.
                arg = new File(new URL(url).getFile()).getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            File popoAudio = new File(AppDirs.audioDir, arg);
            // check file exists.
            if (popoAudio.exists() && Math.abs(popoAudio.length() - fileSize) < 10) {
                if (gallery.mediaPlayer != null) {
                    gallery.mediaPlayer.release();
                }
                gallery.mediaPlayer = MediaPlayer.create(gallery, Uri.parse(popoAudio.getAbsolutePath()));
                am.h_2.a(gallery).load(Integer.valueOf(R.drawable.single_voice_play_icon)).dontAnimate().into(gallery.audioIconView);
                // create returns null when the file cannot be opened. Playback then stops here,
                // showing the play icon.
                if (gallery.mediaPlayer == null) {
                    return;
                }

                try {
                    gallery.mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                gallery.mediaPlayer.start();
                gallery.isPlaying = true;

                gallery.mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this));
                am.h_2.a(gallery).load(Integer.valueOf(R.drawable.single_voice_pause_icon)).dontAnimate().into(gallery.audioIconView);
            } else { // not exist
                AjaxCallback<File> cb = new VoiceDownloadCallback(this);
                // The download sends the app's auth token in an Authorization header, and AQuery
                // writes the result to the same cache file that is checked above.
                cb.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
                new AQuery(gallery).download(url, popoAudio, cb);
            }
        }
    }
}
