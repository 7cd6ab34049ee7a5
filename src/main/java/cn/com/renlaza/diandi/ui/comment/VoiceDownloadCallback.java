/*
 * Plays a voice clip once its download finishes, for the compact player started by
 * VoicePlayClickListener. It swaps the fragment's shared media player for one built on the
 * downloaded file, marks the fragment as playing and shows the pause icon. The completion listener
 * later restores the play icon.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.media.MediaPlayer;
import android.net.Uri;

import cn.com.renlaza.diandi.R;
import imaging.ImageLoader;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;

class VoiceDownloadCallback extends AjaxCallback<File> {
    final VoicePlayClickListener parent;

    VoiceDownloadCallback(VoicePlayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        onFileDownloaded(url, file, status);
    }

    public void onFileDownloaded(String url, File file, AjaxStatus status){
        // A null file means the download failed; nothing changes, not even the icon.
        if (file != null) {
            if (this.parent.owner.mediaPlayer != null) {
                // The previous player is released before being replaced, which frees its native
                // resources.
                this.parent.owner.mediaPlayer.release();
            }
            this.parent.owner.mediaPlayer = MediaPlayer.create(this.parent.owner.activity, Uri.parse(file.getAbsolutePath()));
            ImageLoader.with(this.parent.owner).load(R.drawable.single_voice_play_icon).build().into(this.parent.owner.audioIcon);
            // create returns null when the file cannot be opened as media. The play icon is
            // already set at that point, so the UI stays idle.
            if (this.parent.owner.mediaPlayer == null) {
                return;
            }
            try {
                this.parent.owner.mediaPlayer.prepare();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            this.parent.owner.mediaPlayer.start();
            this.parent.owner.playing = true;
            this.parent.owner.mediaPlayer.setOnCompletionListener(new VoiceDownloadCompletionListener(this));
            ImageLoader.with(this.parent.owner).load(R.drawable.single_voice_pause_icon).build().into(this.parent.owner.audioIcon);
        }
    }
}
