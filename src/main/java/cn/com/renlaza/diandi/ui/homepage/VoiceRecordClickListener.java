/*
 * Toggles voice playback with a live progress bar for one SpaceFragment entry, sharing the
 * fragment's audioPlayer, isAudioPlaying and playingMsgId with the other voice listeners. A click
 * on an uncommented item stops other audio, or stops this item if it is playing. Otherwise a
 * cached file plays at once while a 300 ms Timer runs VoiceProgressTask. A missing file is
 * downloaded, and VoiceRecordDownloadCallback repeats the same setup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

class VoiceRecordClickListener implements View.OnClickListener {
    final SpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final SpaceFragment.SpaceAdapter.ViewHolder holder;
    final MCMediaObject mediaObject;
    final Long duration;
    /**
     * Timer for playback begun by this listener or by its download callback. The completion
     * listeners cancel it through this field.
     */
    Timer timer;
    /**
     * Shared by all instances and holds the most recently started timer, so a click on any row can
     * stop the progress updates of whichever clip is running.
     */
    static Timer activeTimer = null;

    VoiceRecordClickListener(SpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, SpaceFragment.SpaceAdapter.ViewHolder holder, MCMediaObject mediaObject, Long duration) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.holder = holder;
        this.mediaObject = mediaObject;
        this.duration = duration;
        this.timer = null;
    }

    @Override
    public void onClick(View view) {
        if (!spaceItem.isCommented()) {
            // A different message was last played. If it is still sounding, it and its timer are
            // stopped and the list is redrawn, then this item goes on to play.
            if (adapter.fragment.playingMsgId != -1 && ((adapter.fragment.playingMsgId - spaceItem.getId()) != 0)) {
                if (adapter.fragment.isAudioPlaying) {
                    adapter.fragment.audioPlayer.reset();
                    adapter.fragment.isAudioPlaying = false;
                    if (activeTimer != null) activeTimer.cancel();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Same item, or none recorded: a click while playing is a stop. The bar resets to
                // 0 and the text to the whole-second duration, so 12 shows as 12''.
                if (adapter.fragment.isAudioPlaying) {
                    adapter.fragment.audioPlayer.reset();
                    adapter.fragment.isAudioPlaying = false;
                    if (activeTimer != null) activeTimer.cancel();
                    holder.progressBar.setProgress(0);
                    holder.durationText.setText(mediaObject.getDuration().intValue() + "''");
                    ImageLoader.Requests.with(adapter.fragment).load(Integer.valueOf(
                            R.drawable.publish_voice_indicator_play_icon)).build().into(holder.voiceIndicator);
                    return;
                }
            }
            // Fallback cache name used when the URL is malformed. This listener uses the raw media
            // URL without DianDiApp.fileUrl.
            String voiceId = "temp.amr";
            try {
                voiceId = new File(new URL(mediaObject.getUrl()).getFile()).getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            File file = new File(AppDirs.cacheDir, voiceId);
            // A cache hit needs a non-empty file whose length equals duration exactly, e.g. 4096
            // against 4096. Any other length goes to the download branch.
            if (file.exists() && file.length() > 0 && Math.abs(file.length() - duration) < 1) {
                holder.voiceLoadingView.setVisibility(View.GONE);
                if (adapter.fragment.audioPlayer != null) adapter.fragment.audioPlayer.release();
                adapter.fragment.audioPlayer = MediaPlayer.create(adapter.fragment.activity,
                        Uri.parse(file.getAbsolutePath()));
                // A null player means the file could not be opened, and the click ends with
                // nothing playing.
                if (adapter.fragment.audioPlayer == null) {
                    return;
                }
                holder.durationText.setText(adapter.formatDuration(adapter.fragment.audioPlayer.getDuration()));
                // The bar's maximum comes from the player's duration in milliseconds, the same
                // scale as the getCurrentPosition values VoiceProgressUpdater writes later.
                holder.progressBar.setMax(adapter.fragment.audioPlayer.getDuration());
                holder.progressBar.setProgress(0);
                ImageLoader.Requests.with(adapter.fragment).load(Integer.valueOf(
                        R.drawable.publish_voice_indicator_play_icon)).build().into(holder.voiceIndicator);
                try {
                    // Prepare errors are only printed, and playback starts regardless.
                    adapter.fragment.audioPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                adapter.fragment.audioPlayer.start();
                adapter.fragment.isAudioPlaying = true;
                adapter.fragment.playingMsgId = spaceItem.getId();
                // The timer is stored on this instance for the completion listener and in
                // activeTimer for clicks on other rows. It fires immediately and then every 300
                // ms.
                timer = new Timer();
                activeTimer = timer;
                timer.schedule(new VoiceProgressTask(this), 0, 300);
                adapter.fragment.audioPlayer.setOnCompletionListener(
                        new VoiceRecordCompletionListener(this));
                ImageLoader.Requests.with(adapter.fragment).load(Integer.valueOf(
                        R.drawable.publish_voice_indicator_pause_icon)).build().into(holder.voiceIndicator);
            } else {
                // Playing state is cleared before the download, so a click during it starts
                // another download rather than a stop.
                adapter.fragment.playingMsgId = -1;
                adapter.fragment.isAudioPlaying = false;
                AjaxCallback callback = new VoiceRecordDownloadCallback(this);
                if (holder.voiceLoadingView.getVisibility() != View.VISIBLE) {
                    holder.voiceLoadingView.setVisibility(View.VISIBLE);
                }
                callback.header("Authorization", "DiandiToken token=" + SessionManager.AppSession.getInstance().getAuth().getToken());
                AQuery aquery = new AQuery(adapter.context);
                aquery.progress(holder.voiceLoadingView).download(mediaObject.getUrl(), file, callback);
            }
        }
    }
}
