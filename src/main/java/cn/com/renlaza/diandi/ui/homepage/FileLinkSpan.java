/*
 * Clickable attachment link inside a feed item's text, drawn in the linked color with no
 * underline. On click it derives a local file name from the media URL and looks for a copy in
 * AppDirs.dir. If that copy's size matches the expected length it opens it. Otherwise it shows the
 * row's progress bar and downloads the file with an authorization header, and
 * FileDownloadCallback2 opens the result.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;

import com.androidquery.AQuery;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class FileLinkSpan extends ClickableSpan {

    SpaceFeedAdapter adapter;
    String url;
    MCMediaObject mediaObject;
    Long fileLength;
    SpaceItemHolder holder;

    FileLinkSpan(SpaceFeedAdapter adapter, String url, MCMediaObject mediaObject, Long fileLength, SpaceItemHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.mediaObject = mediaObject;
        this.fileLength = fileLength;
        this.holder = holder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(adapter.fragment.activity.getResources().getColor(R.color.linked_color));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        CircleSpaceFragment.LOGGER.info("url: " + url);
        // Fallback name, used only when the media URL cannot be parsed.
        String fileName = "temp.jpeg";
        try {
            fileName = new File(new URL(mediaObject.getUrl()).getFile()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        File temp = new File(AppDirs.dir, fileName);
        // Both sizes are longs, so a difference below 1 means equal lengths. A partial or
        // different file with the same name is therefore downloaded again. fileLength is unboxed
        // here.
        if (temp.exists() && temp.length() > 0 && Math.abs(temp.length() - fileLength) < 1) {
            StringUtils.openFile(adapter.context, temp);
        } else {
            FileDownloadCallback2 cb = new FileDownloadCallback2(this);
            if (holder.downloadProgress.getVisibility() != View.VISIBLE) {
                holder.downloadProgress.setVisibility(View.VISIBLE);
            }
            // The token is read from the application instance at click time and sent in the
            // Authorization header.
            cb.header("Authorization", "DiandiToken token=" + app.circle.DiandiApplication.getInstance().getAuth().getToken());
            // AQuery writes the response into temp and drives holder.downloadProgress while it
            // runs.
            new AQuery(adapter.context).progress(holder.downloadProgress).download(url, temp, cb);
        }
    }
}
