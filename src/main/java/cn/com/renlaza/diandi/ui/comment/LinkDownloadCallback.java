/*
 * Receives the result of a link download started by LinkClickableSpan. It hides the fragment's
 * progress view in both outcomes and opens the file only when one was delivered.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

class LinkDownloadCallback extends AjaxCallback<File> {
    private final LinkClickableSpan owner;

    LinkDownloadCallback(LinkClickableSpan owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        onFileDownloaded(url, file, status);
    }

    public void onFileDownloaded(String url, File file, AjaxStatus status){
        // A null file marks a failed download; the status is not otherwise inspected.
        if (file != null) {
            this.owner.owner.downloadProgress.setVisibility(View.GONE);
            StringUtils.openFile(this.owner.owner.activity, file);
        } else {
            ItemDetailFragment.log.info("Failed");
            this.owner.owner.downloadProgress.setVisibility(View.GONE);
        }
    }
}
