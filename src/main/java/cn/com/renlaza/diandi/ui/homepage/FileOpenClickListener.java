/*
 * Click handler for a file row in the home feed. If the download directory already holds a copy
 * whose length matches the size stored on the media object, it opens that copy at once. Otherwise
 * it downloads to the same path with the session's token and shows the row's spinner;
 * FileDownloadOpenCallback then reads adapter and holder back from this listener to finish.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;
import com.androidquery.AQuery;

import java.io.File;

/**
 * Opens a status's file: the downloaded copy when it is complete, else it is downloaded first.
 */
class FileOpenClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final SpaceMessage2 spaceItem;
    final MCMediaObject mediaObject;
    final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;

    FileOpenClickListener(HomeSpaceFragment.SpaceAdapter adapter, SpaceMessage2 spaceItem, MCMediaObject mediaObject,
                          HomeSpaceFragment.SpaceAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
        this.mediaObject = mediaObject;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A status flagged as commented, the mark HomeSpaceFragment sets on posts still sending,
        // ignores the tap.
        if (spaceItem.isCommented()) {
            return;
        }
        File file = new File(AppDirs.downloadDir, mediaObject.getFileName());
        // An unknown size counts as 0. Because the check below also needs a length above 0, such a
        // file never counts as complete and is downloaded again on every tap.
        long size = mediaObject.getFileSize() == null ? 0L : mediaObject.getFileSize();
        // Example: the media records 2048 bytes but only 1000 are on disk. The lengths differ, so
        // the file is downloaded again over the same path.
        if (file.exists() && file.length() > 0 && file.length() == size) {
            StringUtils.openFile(adapter.context, file);
        } else {
            FileDownloadOpenCallback callback = new FileDownloadOpenCallback(this);
            // The download carries the session token in an Authorization header, read from the
            // application's current auth when the tap happens.
            callback.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            holder.loadingView.setVisibility(View.VISIBLE);
            // AQuery shows progress on the same loading view; the callback hides it when the
            // download ends.
            new AQuery(adapter.context).progress(holder.loadingView).download(mediaObject.getUrl(), file, callback);
        }
    }
}
