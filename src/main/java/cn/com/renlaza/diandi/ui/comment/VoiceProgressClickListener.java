/*
 * Toggles the seek-bar voice player on the fragment. While the clip is playing, a click resets the
 * player, cancels the progress timer, rewinds the bar and shows the clip's stored length.
 * Otherwise the click plays a cached copy at once, or downloads the clip with a progress view and
 * hands playback to VoiceLoadCallback. The timer is held here so that the callback, the completion
 * listener and the next click can all cancel it.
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
import java.util.Timer;

class VoiceProgressClickListener implements View.OnClickListener {
    final ItemDetailFragment owner;
    final MCMediaObject mediaObject;
    private final Long durationMs;
    /**
     * Stays null until the first playback from the cache or a download. Each new playback replaces
     * it with a fresh Timer.
     */
    Timer progressTimer;

    VoiceProgressClickListener(ItemDetailFragment owner, MCMediaObject mediaObject, Long durationMs) {
        this.owner = owner;
        this.mediaObject = mediaObject;
        this.durationMs = durationMs;
        this.progressTimer = null;
    }

    @Override
    public void onClick(View view) {

        if (this.owner.playing) {
            // reset keeps the player object; the next playback releases it before creating a new
            // one.
            this.owner.mediaPlayer.reset();
            this.owner.playing = false;
            if (this.progressTimer != null) {
                this.progressTimer.cancel();
            }
            this.owner.voiceSeek.setProgress(0);
            // Shows the stored length as its int value plus two apostrophes, e.g. 12 becomes 12''.
            this.owner.voiceTime.setText(mediaObject.getLength().intValue() + "''");
            ImageLoader.with(this.owner).load(R.drawable.publish_voice_indicator_play_icon).build().into(this.owner.playVoiceButton);
        } else {
            // This is the fallback cache name if the URL is malformed. Otherwise the URL's last
            // path segment is used.
            String filename = "temp.amr";
            try {
                URL url = new URL(mediaObject.getUrl());
                File file = new File(url.getFile());
                filename = file.getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            File cacheFile = new File(AppDirs.downloadDir, filename);
            // The file counts as cached only if it is non-empty and its length equals durationMs;
            // in that case the progress view is hidden.
            if (cacheFile.exists() && cacheFile.length() > 0 && Math.abs(cacheFile.length() - durationMs) < 1) {
                this.owner.voiceProgress.setVisibility(View.GONE);
                if (this.owner.mediaPlayer != null) {
                    this.owner.mediaPlayer.release();
                }
                this.owner.mediaPlayer = MediaPlayer.create(this.owner.activity, Uri.parse(cacheFile.getAbsolutePath()));
                // A null player means the file could not be opened as media, so the bar and label
                // keep their previous values.
                if (this.owner.mediaPlayer == null) {
                    return;
                }
                this.owner.voiceTime.setText(this.owner.formatDuration(this.owner.mediaPlayer.getDuration()));
                // The bar's maximum is the duration in milliseconds, so positions from the updater
                // map directly onto it.
                this.owner.voiceSeek.setMax(this.owner.mediaPlayer.getDuration());
                this.owner.voiceSeek.setProgress(0);
                ImageLoader.with(this.owner).load(R.drawable.publish_voice_indicator_play_icon).build().into(this.owner.playVoiceButton);
                try {
                    this.owner.mediaPlayer.prepare();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                this.owner.mediaPlayer.start();
                this.owner.playing = true;
                this.progressTimer = new Timer();
                // The task ticks immediately and then every 300 ms, posting position updates to
                // the main thread.
                this.progressTimer.schedule(new VoiceProgressTask(this), 0, 300);
                this.owner.mediaPlayer.setOnCompletionListener(new VoiceProgressCompletionListener(this));
                ImageLoader.with(this.owner).load(R.drawable.publish_voice_indicator_pause_icon).build().into(this.owner.playVoiceButton);
            } else {
                AjaxCallback<File> callback = new VoiceLoadCallback(this);
                // Shows the progress view, which AQuery drives while the download runs.
                if (this.owner.voiceProgress.getVisibility() != View.VISIBLE) {
                    this.owner.voiceProgress.setVisibility(View.VISIBLE);
                }
                callback.header("Authorization", "DiandiToken token=" + SessionHolder.getInstance().getAuth().getToken());
                new AQuery(this.owner.activity).progress(this.owner.voiceProgress).download(mediaObject.getUrl(), cacheFile, callback);
            }
        }
    }
}
