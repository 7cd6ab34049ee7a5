/*
 * Builds a clickable text span for an image attachment in the SpaceFragment list, drawn in the
 * linked color. A click on an item that is not commented turns the media URL into a file name in
 * the app cache directory. If a cached file of the right length exists it is opened at once.
 * Otherwise the image is downloaded to that file with an Authorization header,
 * holder.imageLoadingView shows progress, and ImageLoadCallback receives the result.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLinkSpan extends ClickableSpan {
    final SpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final MCMediaObject mediaObject;
    final Long duration;
    final SpaceFragment.SpaceAdapter.ViewHolder holder;
    final String url;

    ImageLinkSpan(SpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, MCMediaObject mediaObject, Long duration, SpaceFragment.SpaceAdapter.ViewHolder holder, String url) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.mediaObject = mediaObject;
        this.duration = duration;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 去掉下划线
        ds.setColor(adapter.context.getResources().getColor(R.color.linked_color)); // 设置连接色
    }

    public void onClick(View widget) {
        if (!spaceItem.isCommented()) {
            // Fallback cache name used when the media URL cannot be parsed, so every such image
            // shares this one file.
            String imageId = "temp.jpeg";
            try {
                imageId = new File(new URL(mediaObject.getUrl()).getFile()).getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            File file = new File(AppDirs.cacheDir, imageId);
            // The file is reused only when it exists, is non-empty and its byte length equals
            // duration exactly, because two whole numbers differ by less than 1 only when equal.
            // For example, 2048 against 2048 opens the file, while 2047 starts a fresh download.
            if (file.exists() && file.length() > 0 && Math.abs(file.length() - duration) < 1) {
                holder.imageLoadingView.setVisibility(View.GONE);
                StringUtils.openImage(adapter.context, file);
            } else {
                AjaxCallback callback = new ImageLoadCallback(this);
                if (holder.imageLoadingView.getVisibility() != View.VISIBLE)
                    holder.imageLoadingView.setVisibility(View.VISIBLE);
                // The download carries the current session token in the Authorization header, and
                // AQuery drives the loading view as its progress indicator.
                callback.header("Authorization", "DiandiToken token=" + SessionManager.AppSession.getInstance().getAuth().getToken());
                AQuery aquery = new AQuery(adapter.context);
                aquery.progress(holder.imageLoadingView).download(this.url, file, callback);
            }
        }
    }
}
