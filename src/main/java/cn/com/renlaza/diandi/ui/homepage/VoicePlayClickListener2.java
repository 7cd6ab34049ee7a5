/*
 * Play and stop control for a voice message in a feed row. The fragment owns one MediaPlayer plus
 * isPlaying and playingMsgId, shared by every row. A click first stops whatever is playing, and
 * returns if that was this message. It then plays the copy cached in AppDirs.dir when its size
 * equals fileLength, or downloads it and lets VoiceDownloadCallback4 start playback. While audio
 * plays, a Timer updates the row every 300 ms and a completion listener resets it afterwards.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder;
import cn.com.renlaza.diandi.utilities.AppDirs;

import com.androidquery.AQuery;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

class VoicePlayClickListener2 implements View.OnClickListener {

    SpaceFeedAdapter adapter;
    int position;
    SpaceMessage2 message;
    SpaceItemHolder holder;
    MCMediaObject mediaObject;
    /**
     * Timer for this listener's own playback. PlayCompletionListener and VoiceDownloadCallback4's
     * helpers cancel it through this object.
     */
    Timer progressTimer = null;
    /**
     * Shared by all instances. It holds the latest timer started from any row, so a click on
     * another row can cancel it.
     */
    static Timer activeTimer = null;
    /**
     * Expected byte size of the voice file, compared with the cached copy to decide whether to
     * download. It is unboxed in that comparison.
     */
    Long fileLength;

    VoicePlayClickListener2(SpaceFeedAdapter adapter, int position, SpaceMessage2 message, SpaceItemHolder holder, MCMediaObject mediaObject, Long fileLength) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
        this.holder = holder;
        this.mediaObject = mediaObject;
        this.fileLength = fileLength;
    }

    @Override
    public void onClick(View view) {
        CircleSpaceFragment.LOGGER.info("click position is " + position);
        // Example: if message 7 is playing and this is message 9, the first branch stops 7 and
        // falls through to play 9. If 9 is playing, or playingMsgId is -1, the second branch stops
        // and returns only when something is playing.
        if (adapter.fragment.playingMsgId != -1 && adapter.fragment.playingMsgId - message.getId() != 0) {
            // Another message is playing: stop it and go on to play this one
            if (adapter.fragment.isPlaying) {
                adapter.fragment.mediaPlayer.reset();
                adapter.fragment.isPlaying = false;
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                // Other rows' views are not touched here, so the whole list is rebound instead.
                adapter.notifyDataSetChanged();
            }
        } else {
            // This message is playing: stop it
            if (adapter.fragment.isPlaying) {
                adapter.fragment.mediaPlayer.reset();
                adapter.fragment.isPlaying = false;
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                // Puts the row back to its idle look: empty seek bar, int duration with two
                // apostrophes, and play icon.
                holder.voiceSeekBar.setProgress(0);
                holder.voiceTimeText.setText(mediaObject.getDuration().intValue() + "''");
                ImageLoading.ImageLoader.with(adapter.fragment).load(R.drawable.publish_voice_indicator_play_icon).centerCrop().into(holder.voicePlayButton);
                return;
            }
        }
        // Fallback name, used only when the media URL cannot be parsed. Otherwise the URL's last
        // path segment names the cached file.
        String fileName = "temp.amr";
        try {
            fileName = new File(new URL(mediaObject.getUrl()).getFile()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        File temp = new File(AppDirs.dir, fileName);
        // Longs differing by less than 1 are equal, so only a complete copy of the expected size
        // is played without downloading.
        if (temp.exists() && temp.length() > 0 && Math.abs(temp.length() - fileLength) < 1) {
            if (adapter.fragment.mediaPlayer != null) {
                adapter.fragment.mediaPlayer.release();
            }
            adapter.fragment.mediaPlayer = MediaPlayer.create(adapter.fragment.activity, Uri.parse(temp.getAbsolutePath()));
            if (adapter.fragment.mediaPlayer == null) {
                CircleSpaceFragment.LOGGER.info("Failed");
                return;
            }
            holder.voiceTimeText.setText(adapter.formatDuration(adapter.fragment.mediaPlayer.getDuration()));
            holder.voiceSeekBar.setMax(adapter.fragment.mediaPlayer.getDuration());
            holder.voiceSeekBar.setProgress(0);
            try {
                adapter.fragment.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            adapter.fragment.mediaPlayer.start();
            adapter.fragment.isPlaying = true;
            // Recording the id lets the progress updater and completion listener check that the
            // row still belongs to the playing message.
            adapter.fragment.playingMsgId = message.getId();
            progressTimer = new Timer();
            activeTimer = progressTimer;
            // The first tick runs at once and then repeats every 300 ms.
            progressTimer.schedule(new PlayProgressTask(this), 0, 300);
            adapter.fragment.mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
            ImageLoading.ImageLoader.with(adapter.fragment).load(R.drawable.publish_voice_indicator_pause_icon).centerCrop().into(holder.voicePlayButton);
        } else {
            // Playing state is cleared before the download. A second click during the download
            // therefore takes the else branch, finds nothing playing, and starts the download
            // again.
            adapter.fragment.playingMsgId = -1;
            adapter.fragment.isPlaying = false;
            VoiceDownloadCallback4 cb = new VoiceDownloadCallback4(this);
            if (holder.voiceProgress.getVisibility() != View.VISIBLE) {
                holder.voiceProgress.setVisibility(View.VISIBLE);
            }
            // The session token is read at click time and sent in the Authorization header.
            cb.header("Authorization", "DiandiToken token=" + app.circle.DiandiApplication.getInstance().getAuth().getToken());
            // The file is saved to temp, so the next click finds it cached and plays without
            // downloading.
            new AQuery(adapter.context).progress(holder.voiceProgress).download(mediaObject.getUrl(), temp, cb);
        }
    }
}
