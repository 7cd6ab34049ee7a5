/*
 * Toggles playback of a voice message for an icon-only row through the fragment's single shared
 * MediaPlayer. A cached file of the expected size plays at once. Otherwise the file is downloaded
 * and VoiceDownloadCallback plays it. The fragment's playing flag and playingId are the shared
 * state naming which row owns the player, and the completion listeners clear the flag.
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

class VoicePlayClickListener implements View.OnClickListener {

    final UserSpaceFragment.UserSpaceAdapter owner;
    final SpaceMessage2 item;
    final UserSpaceFragment.UserSpaceAdapter.ViewHolder holder;
    final MCMediaObject media;
    final Long size;

    VoicePlayClickListener(UserSpaceFragment.UserSpaceAdapter holder, SpaceMessage2 spaceMessage2, UserSpaceFragment.UserSpaceAdapter.ViewHolder vh, MCMediaObject mediaObject, Long sizeLong) {
        owner = holder;
        item = spaceMessage2;
        this.holder = vh;
        media = mediaObject;
        size = sizeLong;
    }

    @Override
    public void onClick(View v) {
        // A playingId of -1 means no message owns the player. If it names another message that has
        // already finished, so playing is false, nothing is reset and this message just plays.
        // With playingId 7, a click on 9 and playing true, the player is reset and 9 starts below.
        if (owner.fragment.playingId != -1 && owner.fragment.playingId - item.getId() != 0) {
            // Another message is playing: stop it, then play this one
            if (owner.fragment.playing) {
                owner.fragment.mediaPlayer.reset();
                owner.fragment.playing = false;
                // Redraws every row so the stopped message's row is rebuilt from the cleared flag.
                owner.notifyDataSetChanged();
            }
        } else if (owner.fragment.playing) {
            // This message is playing: stop it
            owner.fragment.mediaPlayer.reset();
            owner.fragment.playing = false;
            // The stopped row's icon goes back to play, and the return skips the playback below.
            ImageLoader.with(owner.fragment).load(R.drawable.single_voice_play_icon).build().into(holder.audioIcon);
            return;
        }
        // temp.amr is the fallback file name, used when the media URL cannot be parsed.
        String fileName = "temp.amr";
        try {
            // The cache name is the last path segment of the media URL, so a URL ending
            // /voice/a1.amr is stored as a1.amr in the download directory.
            fileName = new File((new URL(media.getUrl())).getFile()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        File file = new File(AppDirs.downloadDir, fileName);
        // The cache is used only if the file exists, is non-empty, and is within one byte of size,
        // which means equal for whole byte counts: 3000 against 3000 plays, 2999 downloads again.
        // size must not be null.
        if (file.exists() && file.length() > 0 && Math.abs(file.length() - size) < 1) {
            if (owner.fragment.mediaPlayer != null) {
                // The previous player is released before the field is replaced, so only one player
                // holds audio resources.
                owner.fragment.mediaPlayer.release();
            }
            owner.fragment.mediaPlayer = MediaPlayer.create(owner.fragment.activity, Uri.parse(file.getAbsolutePath()));
            // A null player from create is logged and the click ends, with playing still false.
            if (owner.fragment.mediaPlayer == null) {
                UserSpaceFragment.LOG.info("Failed");
                return;
            }
            ImageLoader.with(owner.fragment).load(R.drawable.single_voice_play_icon).build().into(holder.audioIcon);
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
            // Recording this id is what later clicks and completion use to find the owning row.
            owner.fragment.playingId = item.getId();
            // On completion, VoiceCompletionListener clears the flag and restores the play icon.
            owner.fragment.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            ImageLoader.with(owner.fragment).load(R.drawable.single_voice_pause_icon).build().into(holder.audioIcon);
        } else {
            // Both are cleared during the download, so no row treats any message as playing until
            // VoiceDownloadCallback starts this one.
            owner.fragment.playingId = -1;
            owner.fragment.playing = false;
            AjaxCallback<File> mediaCallback = new VoiceDownloadCallback(this);
            mediaCallback.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            // AQuery writes the file to the cache path checked above, so a later click finds it.
            // No progress view is attached on this path.
            new AQuery(owner.context).download(media.getUrl(), file, mediaCallback);
        }
    }
}
