/*
 * Receives the result of a file download started by FileClickSpan. On success it opens the
 * downloaded file through the span's fragment and hides the row's progress bar; on failure it only
 * logs.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

class FileDownloadCallback extends AjaxCallback<File>
{
    final FileClickSpan span;
    
    FileDownloadCallback(FileClickSpan fileClickSpan)
    {
        span = fileClickSpan;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status)
    {
        // AQuery calls callback with the downloaded file, or with null when the download fails.
        onDownloaded(url, file, status);
    }
    public void onDownloaded(String url, File obj, AjaxStatus status)
    {
        if(obj != null)
        {
            StringUtils.openFile(span.adapter.fragment.activity, new File(obj.getAbsolutePath()));
            // The progress bar is hidden only on success.
            span.holder.downloadProgress.setVisibility(View.GONE);
        }
        else
        {
            // On failure the progress bar stays as it was and nothing is opened.
            CircleChatFragment.logger.info("Failed");
        }
                
    }
}
