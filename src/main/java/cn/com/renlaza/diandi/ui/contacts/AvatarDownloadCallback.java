package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import cn.com.renlaza.diandi.utilities.StringUtils;

import java.io.File;

class AvatarDownloadCallback extends AjaxCallback {
    final VideoLinkSpan owner;

    AvatarDownloadCallback(VideoLinkSpan owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        // The result is cast to File, so this callback only suits requests whose result type is
        // File.
        onAvatarDownloaded(url, (File) object, status);
    }

    /**
     * A null file means the download failed; the progress view is then hidden and only a
     * log line is written.
     */
    public void onAvatarDownloaded(String url, File file, AjaxStatus status) {
        if (file != null) {
            owner.holder.downloadProgress.setVisibility(View.GONE);
            StringUtils.openFile(owner.owner.context, file);
        } else {
            owner.holder.downloadProgress.setVisibility(View.GONE);
            UserSpaceFragment.LOG.info("Failed");
        }
    }
}
