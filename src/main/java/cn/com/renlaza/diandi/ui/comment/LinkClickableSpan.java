/*
 * Makes a span of text clickable so that tapping it opens an attached file, downloading the file
 * first when no matching copy is cached. The cache file name comes from the media object's URL
 * path, but the download fetches the span's own url field, and LinkDownloadCallback opens the file
 * afterwards. The fragment's downloadProgress view is shown during the download and hidden once a
 * file is opened.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;
import session.SessionHolder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class LinkClickableSpan extends ClickableSpan {
    final ItemDetailFragment owner;
    private final String url;
    private final MCMediaObject mediaObject;
    private final Long sizeBytes;

    LinkClickableSpan(ItemDetailFragment owner, String url, MCMediaObject mediaObject, Long sizeBytes) {
        this.owner = owner;
        this.url = url;
        this.mediaObject = mediaObject;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the span sets only the text color and adds no underline.
        ds.setColor(this.owner.activity.getResources().getColor(R.color.linked_color));
    }

    @Override
    public void onClick(View view) {
        ItemDetailFragment.log.info("url: " + this.url);
        // This name is the fallback if the media URL is malformed. Otherwise the last path segment
        // is used, e.g. a URL ending in /files/a.pdf gives a.pdf.
        String filename = "temp.jpeg";
        try {
            URL url = new URL(this.mediaObject.getUrl());
            File file = new File(url.getFile());
            filename = file.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        File cacheFile = new File(AppDirs.downloadDir, filename);
        // A cached file is reused only if it is non-empty and its length equals sizeBytes.
        if (cacheFile.exists() && cacheFile.length() > 0 && Math.abs(cacheFile.length() - this.sizeBytes) < 1) {
            this.owner.downloadProgress.setVisibility(View.GONE);
            StringUtils.openFile(this.owner.activity, cacheFile);
        } else {
            AjaxCallback<File> callback = new LinkDownloadCallback(this);
            if (this.owner.downloadProgress.getVisibility() != View.VISIBLE) {
                this.owner.downloadProgress.setVisibility(View.VISIBLE);
            }
            callback.header("Authorization", "DiandiToken token=" + SessionHolder.getInstance().getAuth().getToken());
            new AQuery(this.owner.activity).progress(this.owner.downloadProgress).download(this.url, cacheFile, callback);
        }
    }
}
