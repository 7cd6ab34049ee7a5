/*
 * Receives the result of the AQuery download started by FileLinkSpan. On success it hides the
 * row's progress bar and opens the file; on failure it only logs.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

class FileDownloadCallback2 extends AjaxCallback {

    FileLinkSpan owner;

    FileDownloadCallback2(FileLinkSpan owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, Object o, AjaxStatus ajaxStatus) {
        // The result object is cast to File, and a null result goes to the logging branch.
        onDownloaded(url, (File) o, ajaxStatus);
    }

    public void onDownloaded(String url, File file, AjaxStatus s) {
        if (file != null) {
            this.owner.holder.downloadProgress.setVisibility(View.GONE);
            StringUtils.openFile(this.owner.adapter.context, file);
        } else {
            CircleSpaceFragment.LOGGER.info("Failed");
        }
    }
}
