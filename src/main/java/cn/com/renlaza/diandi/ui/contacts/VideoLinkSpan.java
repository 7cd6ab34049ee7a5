/*
 * Turns a media link into a clickable span drawn in the linked colour without underline. On click
 * it opens a complete cached copy from the download directory. Otherwise it downloads the URL
 * given at construction into that file, with the row's progress bar attached and an
 * AvatarDownloadCallback handling the result.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;

import app.circle.DiandiApplication;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class VideoLinkSpan extends ClickableSpan {

    final UserSpaceFragment.UserSpaceAdapter owner;
    final String url;
    final MCMediaObject media;
    final Long size;
    final UserSpaceFragment.UserSpaceAdapter.ViewHolder holder;

    VideoLinkSpan(UserSpaceFragment.UserSpaceAdapter holder, String thumbnail, MCMediaObject videoMedia, Long fileSize, UserSpaceFragment.UserSpaceAdapter.ViewHolder vh) {
        this.owner = holder;
        url = thumbnail;
        media = videoMedia;
        size = fileSize;
        this.holder = vh;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(owner.fragment.activity.getResources().getColor(R.color.linked_color));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        UserSpaceFragment.LOG.info("url: " + url);
        // temp.jpeg is the fallback file name, used when the media URL cannot be parsed.
        String fileName = "temp.jpeg";
        try {
            // The name is the last path segment of the media URL, so .../media/clip.mp4 gives
            // clip.mp4. getFile keeps any query string, so a query would stay in the name.
            fileName = new File((new URL(media.getUrl())).getFile()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A cached copy counts as complete only if it exists, is non-empty, and its length is
        // within one byte of size. With whole byte counts that means equal: 2048 against 2048
        // opens the file, 2047 downloads again. size must not be null, because it is unboxed.
        File file = new File(AppDirs.downloadDir, fileName);
        // Download unless a complete copy is already cached
        if (!file.exists() || !(file.length() > 0) || !(Math.abs(file.length() - size) < 1)) {
            AjaxCallback<File> mediaCallback = new AvatarDownloadCallback(this);
            // The progress bar is shown before the download starts, and AQuery's progress call
            // then drives it.
            if (holder.downloadProgress.getVisibility() != View.VISIBLE) {
                holder.downloadProgress.setVisibility(View.VISIBLE);
            }
            // The request carries the application's auth token in the Authorization header.
            mediaCallback.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            ((AQuery) ((new AQuery(owner.context)).progress(holder.downloadProgress))).download(url, file, mediaCallback);
        } else {
            // The progress bar is hidden before the cached file is handed to StringUtils.openFile.
            holder.downloadProgress.setVisibility(View.GONE);
            StringUtils.openFile(owner.context, file);
        }
    }
}
