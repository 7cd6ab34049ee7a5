/*
 * Toggles voice playback for one HomeSpaceFragment entry using state kept on the fragment:
 * audioPlayer, isAudioPlaying and playingMsgId. A click on an uncommented item first stops audio
 * from another message, and a click on the item already playing only stops it. Otherwise the
 * cached file plays directly, or the clip is downloaded and VoiceDownloadCallback plays it. Either
 * path installs a listener that clears the playing flag when the clip ends.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class VoicePlayClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;
    final MCMediaObject mediaObject;
    final Long duration;

    VoicePlayClickListener(HomeSpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, HomeSpaceFragment.SpaceAdapter.ViewHolder holder, MCMediaObject mediaObject, Long duration) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.holder = holder;
        this.mediaObject = mediaObject;
        this.duration = duration;
    }

    @Override
    public void onClick(View view) {
        if (!spaceItem.isCommented()) {
            // Another message was last played (playingMsgId is not -1 and differs from this item).
            // It is stopped if still sounding and the list is redrawn, then this item goes on to
            // play.
            if (adapter.fragment.playingMsgId != -1 && ((adapter.fragment.playingMsgId - spaceItem.getId()) != 0)) {
                if (adapter.fragment.isAudioPlaying) {
                    adapter.fragment.audioPlayer.reset();
                    adapter.fragment.isAudioPlaying = false;
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Same item, or nothing recorded: a click while audio plays acts as stop. It
                // restores the play icon and returns without replaying, and playingMsgId keeps its
                // value.
                if (adapter.fragment.isAudioPlaying) {
                    adapter.fragment.audioPlayer.reset();
                    adapter.fragment.isAudioPlaying = false;
                    ImageLoader.Requests.with(adapter.fragment).load(Integer.valueOf(
                            R.drawable.single_voice_play_icon)).build().into(holder.voicePlayIcon);
                    return;
                }
            }
            // Fallback name used when the resolved URL is malformed, so every such clip shares
            // this cache file.
            String voiceId = "temp.amr";
            try {
                // The stored URL is passed through DianDiApp.fileUrl, and the last path segment
                // becomes the cache name. For example, a path ending in /v/abc.amr gives abc.amr.
                voiceId = new File(new URL(DianDiApp.fileUrl(mediaObject.getUrl())).getFile()).getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            File file = new File(AppDirs.cacheDir, voiceId);
            // Cached playback needs a non-empty file whose length equals duration exactly. For
            // example, 3000 against 3000 plays at once, and any other length downloads again.
            if (file.exists() && file.length() > 0 && Math.abs(file.length() - duration) < 1) {
                if (adapter.fragment.audioPlayer != null) {
                    adapter.fragment.audioPlayer.release();
                }
                adapter.fragment.audioPlayer = MediaPlayer.create(adapter.fragment.activity,
                        Uri.parse(file.getAbsolutePath()));
                // A null player means the file could not be opened, and the click then does
                // nothing more. Errors from prepare are only printed before start is called.
                if (adapter.fragment.audioPlayer != null) {
                    try {
                        adapter.fragment.audioPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.fragment.audioPlayer.start();
                    adapter.fragment.isAudioPlaying = true;
                    adapter.fragment.playingMsgId = spaceItem.getId();
                    adapter.fragment.audioPlayer.setOnCompletionListener(
                            new VoicePlayCompletionListener(this));
                    ImageLoader.Requests.with(adapter.fragment).load(Integer.valueOf(
                            R.drawable.single_voice_pause_icon)).build().into(holder.voicePlayIcon);
                }
            } else {
                // Playing state is cleared before the download, so a click during the download is
                // read as a fresh start, not a stop.
                adapter.fragment.isAudioPlaying = false;
                adapter.fragment.playingMsgId = -1;
                AjaxCallback callback = new VoiceDownloadCallback(this);
                // Unlike the SpaceFragment listeners, no loading view is shown for this download.
                callback.header("Authorization", "DiandiToken token=" + app.circle.DiandiApplication.getInstance().getAuth().getToken());
                AQuery aquery = new AQuery(adapter.context);
                aquery.download(DianDiApp.fileUrl(mediaObject.getUrl()), file, callback);
            }
        }
    }
}
