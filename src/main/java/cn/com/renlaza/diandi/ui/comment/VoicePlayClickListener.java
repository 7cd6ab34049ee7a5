/*
 * Toggles the compact voice player on the fragment. While the clip is playing, a click resets the
 * shared media player and shows the play icon. Otherwise the click plays a cached copy of the clip
 * directly, or downloads the clip into the cache and leaves playback to VoiceDownloadCallback. The
 * player, the playing flag and the icon are fields of the fragment, shared with the callbacks.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;
import imaging.ImageLoader;
import session.SessionHolder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class VoicePlayClickListener implements View.OnClickListener {
    final ItemDetailFragment owner;
    private final MCMediaObject mediaObject;
    private final Long durationMs;

    VoicePlayClickListener(ItemDetailFragment owner, MCMediaObject mediaObject, Long durationMs) {
        this.owner = owner;
        this.mediaObject = mediaObject;
        this.durationMs = durationMs;
    }

    @Override
    public void onClick(View view) {

        if (this.owner.playing) {
            // reset rather than release keeps the player object; a later playback releases it
            // before creating a new one.
            this.owner.mediaPlayer.reset();
            this.owner.playing = false;
            ImageLoader.with(this.owner).load(R.drawable.single_voice_play_icon).build().into(this.owner.audioIcon);
        } else {
            // This name is the fallback if the URL is malformed. Otherwise the last path segment
            // is used, e.g. .../voice/ab.amr gives ab.amr.
            String filename = "temp.amr";
            try {
                URL url = new URL(mediaObject.getUrl());
                File file = new File(url.getFile());
                filename = file.getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            File cacheFile = new File(AppDirs.downloadDir, filename);
            // A cache hit needs a non-empty file whose length equals durationMs.
            if (cacheFile.exists() && cacheFile.length() > 0 && Math.abs(cacheFile.length() - durationMs) < 1) {
                if (this.owner.mediaPlayer != null) {
                    this.owner.mediaPlayer.release();
                }
                this.owner.mediaPlayer = MediaPlayer.create(this.owner.activity, Uri.parse(cacheFile.getAbsolutePath()));
                ImageLoader.with(this.owner).load(R.drawable.single_voice_play_icon).build().into(this.owner.audioIcon);
                // create returns null when the file cannot be opened. The play icon is already
                // showing, so the click produces no sound.
                if (this.owner.mediaPlayer == null) {
                    return;
                }
                try {
                    this.owner.mediaPlayer.prepare();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                this.owner.mediaPlayer.start();
                this.owner.playing = true;
                this.owner.mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
                ImageLoader.with(this.owner).load(R.drawable.single_voice_pause_icon).build().into(this.owner.audioIcon);
            } else {
                // Unlike the seek-bar player, no progress view is passed here. The Authorization
                // header carries the session token.
                AjaxCallback<File> callback = new VoiceDownloadCallback(this);
                callback.header("Authorization", "DiandiToken token=" + SessionHolder.getInstance().getAuth().getToken());
                new AQuery(this.owner.activity).download(mediaObject.getUrl(), cacheFile, callback);
            }
        }
    }
}
