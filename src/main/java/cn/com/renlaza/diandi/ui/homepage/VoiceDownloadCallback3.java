/*
 * Finishes a voice playback request once VoiceItemClickListener's download completes. If a file
 * arrived, it releases any previous player, creates a new one for the file and starts it, then
 * records the item as playing and shows the pause icon. DownloadedVoiceCompletionListener restores
 * the play icon when the clip ends. A null file leaves the state VoiceItemClickListener set, with
 * nothing playing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;
import android.net.Uri;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;

class VoiceDownloadCallback3 extends AjaxCallback<File> {

    /**
     * Package-visible so DownloadedVoiceCompletionListener can reach the adapter and the row
     * holder.
     */
    final VoiceItemClickListener parent;

    VoiceDownloadCallback3(VoiceItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String url, File object, AjaxStatus status) {
        onVoiceDownloaded(url, object, status);
    }

    public void onVoiceDownloaded(String url, File object, AjaxStatus status) {
        if (object != null) {
            if (parent.adapter.homeView.mediaPlayer != null) {
                // The old player is released before it is replaced, so only one player holds audio
                // resources at a time.
                parent.adapter.homeView.mediaPlayer.release();
            }
            parent.adapter.homeView.mediaPlayer = MediaPlayer.create(parent.adapter.homeView.activity, Uri.parse(object.getAbsolutePath()));
            // MediaPlayer.create returns null when it cannot open the file; playback is then
            // skipped and isPlaying stays false.
            if (parent.adapter.homeView.mediaPlayer == null) {
                return;
            }
            try {
                parent.adapter.homeView.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            parent.adapter.homeView.mediaPlayer.start();
            parent.adapter.homeView.isPlaying = true;
            // playingMsgId ties the playing clip to this feed item, so a later tap on the same
            // item stops it.
            parent.adapter.homeView.playingMsgId = parent.spaceItem.getId();
            parent.adapter.homeView.mediaPlayer.setOnCompletionListener(new DownloadedVoiceCompletionListener(this));
            ImageLoader.with(parent.adapter.homeView)
                    .load(R.drawable.single_voice_pause_icon)
                    .noAnimation()
                    .into(parent.holder.audioIcon);
        }
    }

}
