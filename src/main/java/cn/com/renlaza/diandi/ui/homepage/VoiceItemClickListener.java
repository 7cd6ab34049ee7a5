/*
 * Play/stop toggle for a voice item in the circle feed. Every voice row shares the fragment's
 * single MediaPlayer, along with isPlaying and playingMsgId. Tapping the item that is playing
 * stops it, while tapping another item stops the current clip and redraws the list. The clip then
 * plays from a cached copy in the audio directory when one with the expected size exists.
 * Otherwise it is downloaded there with an auth header and played by VoiceDownloadCallback3.
 */
package cn.com.renlaza.diandi.ui.homepage;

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

class VoiceItemClickListener implements View.OnClickListener {

    /**
     * Package-visible so the completion and download callbacks can reach the adapter, the item and
     * the row holder.
     */
    final CircleSpaceFragment.SpaceFeedAdapter adapter;
    final SpaceMessage2 spaceItem;
    final CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder;
    private final MCMediaObject media;
    /**
     * Expected clip size, compared with the cached file's length in bytes.
     */
    private final Long length;

    VoiceItemClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, SpaceMessage2 spaceItem, CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder, MCMediaObject media, Long length) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.holder = holder;
        this.media = media;
        this.length = length;
    }

    @Override
    public void onClick(View v) {
        // A difference of 0 between playingMsgId and the item id means this item is the current
        // one, while -1 means no item is current. If the current item is playing, the tap only
        // stops it and returns.
        if (adapter.homeView.playingMsgId == -1L || adapter.homeView.playingMsgId - spaceItem.getId() == 0) {
            if (adapter.homeView.isPlaying) {
                adapter.homeView.mediaPlayer.reset();
                adapter.homeView.isPlaying = false;
                ImageLoader.with(adapter.homeView)
                        .load(R.drawable.single_voice_play_icon)
                        .noAnimation()
                        .into(holder.audioIcon);
                return;
            }
        } else {
            // Another item is playing, so it is reset and all rows are redrawn to show the play
            // icon again. Execution then continues to start this item.
            if (adapter.homeView.isPlaying) {
                adapter.homeView.mediaPlayer.reset();
                adapter.homeView.isPlaying = false;
                adapter.notifyDataSetChanged();
            }
        }

        // temp.amr is the fallback when the media URL cannot be parsed. Otherwise the last path
        // segment is used, so ".../voice/abc.amr" gives "abc.amr".
        String name = "temp.amr";
        try {
            name = new File(new URL(media.getUrl()).getFile()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        File f = new File(AppDirs.audioDir, name);
        // The cached file is used only when its length equals the expected size. Both values are
        // whole numbers, so a difference under 1 means exactly equal: 4096 against 4096 plays,
        // while 4095 downloads again.
        if (f.exists() && f.length() > 0 && Math.abs(f.length() - length) < 1) {
            if (adapter.homeView.mediaPlayer != null) {
                adapter.homeView.mediaPlayer.release();
            }
            adapter.homeView.mediaPlayer = MediaPlayer.create(adapter.homeView.activity, Uri.parse(f.getAbsolutePath()));
            if (adapter.homeView.mediaPlayer == null) {
                return;
            }
            try {
                adapter.homeView.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            adapter.homeView.mediaPlayer.start();
            adapter.homeView.isPlaying = true;
            adapter.homeView.playingMsgId = spaceItem.getId();
            // This listener restores the play icon when the clip ends.
            adapter.homeView.mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener2(this));
            ImageLoader.with(adapter.homeView)
                    .load(R.drawable.single_voice_pause_icon)
                    .noAnimation()
                    .into(holder.audioIcon);
        } else {
            // The state is cleared before the download, so no item counts as playing while the
            // file is fetched.
            adapter.homeView.playingMsgId = -1L;
            adapter.homeView.isPlaying = false;
            AjaxCallback cb = new VoiceDownloadCallback3(this);
            // The download request carries the session token in an Authorization header.
            cb.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            // The download writes to the same file f, so a later tap can find it in the cache.
            new AQuery(adapter.activity).download(media.getUrl(), f, cb);
        }
    }

}
