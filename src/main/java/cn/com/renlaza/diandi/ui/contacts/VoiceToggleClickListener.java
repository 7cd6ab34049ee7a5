/*
 * Plays, stops or switches the fragment's shared MediaPlayer for a voice row with a play toggle,
 * seek bar and time text. A cached file of the expected size starts at once, with a Timer posting
 * progress every 300 ms. Otherwise the file is downloaded with the row's progress bar shown, and
 * VoiceDownloadProgressCallback starts it on arrival. The playing flag, playingId and the static
 * activeTimer are shared by all rows.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;

import app.circle.DiandiApplication;

import imaging.ImageLoader;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

class VoiceToggleClickListener implements View.OnClickListener {

    final UserSpaceFragment.UserSpaceAdapter owner;
    final int position;
    final SpaceMessage2 item;
    final UserSpaceFragment.UserSpaceAdapter.ViewHolder holder;
    final MCMediaObject media;
    final Long size;
    /**
     * This listener's own progress timer, read by both completion listeners. It stays null until
     * playback starts here or in the download callback.
     */
    Timer timer = null;
    /**
     * Static, so it holds the most recently started progress timer across all listeners. Both
     * stopping branches cancel it if set.
     */
    static Timer activeTimer = null;

    VoiceToggleClickListener(UserSpaceFragment.UserSpaceAdapter holder, int currentPosition, SpaceMessage2 spaceMessages, UserSpaceFragment.UserSpaceAdapter.ViewHolder viewHolder, MCMediaObject audioMedia, Long fileSize) {
        owner = holder;
        position = currentPosition;
        item = spaceMessages;
        this.holder = viewHolder;
        media = audioMedia;
        size = fileSize;
    }

    @Override
    public void onClick(View v) {
        UserSpaceFragment.LOG.info("click position is " + position);
        // A playingId of -1 means no message owns the player, and another id with playing false
        // goes straight to playback. With playingId 7, a click on 9 and playing true, the player
        // is reset, the timer cancelled and rows redrawn, then 9 starts.
        if (owner.fragment.playingId != -1 && owner.fragment.playingId - item.getId() != 0) {
            // Another message is playing: stop it, then play this one
            if (owner.fragment.playing) {
                owner.fragment.mediaPlayer.reset();
                owner.fragment.playing = false;
                if (activeTimer != null) {
                    // Cancelling stops further progress posts for the message being stopped.
                    activeTimer.cancel();
                }
                // Redraws every row so the stopped message's row loses its playing state.
                owner.notifyDataSetChanged();
            }
        } else if (owner.fragment.playing) {
            // This message is playing: stop it and reset its progress
            owner.fragment.mediaPlayer.reset();
            owner.fragment.playing = false;
            if (activeTimer != null) {
                activeTimer.cancel();
            }
            // The seek bar returns to 0 and the text to the length with '' appended, so a length
            // of 12 shows 12''.
            holder.voiceSeekBar.setProgress(0);
            holder.voiceTimeText.setText(media.getLength().intValue() + "''");
            ImageLoader.with(owner.fragment).load(R.drawable.publish_voice_indicator_play_icon).build().into(holder.playToggle);
            return;
        }
        // temp.amr is the fallback file name, used when the media URL cannot be parsed.
        String fileName = "temp.amr";
        try {
            // The cache name is the last path segment of the media URL, including any query string
            // that getFile keeps.
            fileName = new File((new URL(media.getUrl())).getFile()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        File file = new File(AppDirs.downloadDir, fileName);
        // The cache is used only if the file exists, is non-empty, and is within one byte of size,
        // i.e. equal: 3000 against 3000 plays, 0 or 2999 downloads again. size must not be null.
        if (file.exists() && file.length() > 0 && Math.abs(file.length() - size) < 1) {
            // The download spinner is hidden because no download is needed.
            holder.voiceProgress.setVisibility(View.GONE);
            if (owner.fragment.mediaPlayer != null) {
                // The previous player is released before the shared field is replaced.
                owner.fragment.mediaPlayer.release();
            }
            owner.fragment.mediaPlayer = MediaPlayer.create(owner.fragment.activity, Uri.parse(file.getAbsolutePath()));
            if (owner.fragment.mediaPlayer == null) {
                UserSpaceFragment.LOG.info("Failed");
                // With no player, the click ends here and playing stays false.
                return;
            }
            // The duration in milliseconds sets both the text and the seek bar's max, so
            // getCurrentPosition values map straight onto the bar.
            holder.voiceTimeText.setText(owner.formatDuration(owner.fragment.mediaPlayer.getDuration()));
            holder.voiceSeekBar.setMax(owner.fragment.mediaPlayer.getDuration());
            holder.voiceSeekBar.setProgress(0);
            try {
                // Exceptions from prepare are only printed, and start runs either way.
                owner.fragment.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.fragment.mediaPlayer.start();
            owner.fragment.playing = true;
            owner.fragment.playingId = item.getId();
            // A new Timer is made for each playback and published to activeTimer so any row can
            // cancel it. ProgressTimerTask runs first at once and then every 300 ms.
            timer = new Timer();
            activeTimer = timer;
            timer.schedule(new ProgressTimerTask(this), 0, 300);
            // On completion, VoiceCompletionResetListener cancels this timer and resets the row.
            owner.fragment.mediaPlayer.setOnCompletionListener(new VoiceCompletionResetListener(this));
            ImageLoader.with(owner.fragment).load(R.drawable.publish_voice_indicator_pause_icon).build().into(holder.playToggle);
        } else {
            // Both are cleared during the download, so no row treats any message as playing until
            // the callback starts this one.
            owner.fragment.playingId = -1;
            owner.fragment.playing = false;
            AjaxCallback<File> mediaCallback = new VoiceDownloadProgressCallback(this);
            // The progress bar is made visible before AQuery is given it, so download progress
            // shows on this row.
            if (holder.voiceProgress.getVisibility() != View.VISIBLE) {
                holder.voiceProgress.setVisibility(View.VISIBLE);
            }
            // The download carries the application's auth token in the Authorization header.
            mediaCallback.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            ((AQuery) ((new AQuery(owner.fragment.activity)).progress(holder.voiceProgress))).download(media.getUrl(), file, mediaCallback);
        }
    }
}
