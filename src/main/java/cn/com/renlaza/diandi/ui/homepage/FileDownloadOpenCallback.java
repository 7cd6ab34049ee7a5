/*
 * Finishes the download that FileOpenClickListener starts, reading the row's holder and the
 * adapter's context back through that listener. Whatever the outcome, the loading view is hidden
 * first; then the file is opened, or a network-error toast is shown.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * Opens the downloaded file of a status; a failed download says so.
 */
class FileDownloadOpenCallback extends AjaxCallback<File> {
    final FileOpenClickListener parent;

    FileDownloadOpenCallback(FileOpenClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        // Hidden before the branch, so the spinner stops on success and on failure alike.
        parent.holder.loadingView.setVisibility(View.GONE);
        // A null file is the failure case: nothing is opened and the user only sees the toast.
        if (file != null) {
            StringUtils.openFile(parent.adapter.context, file);
        } else {
            Toast.makeText(parent.adapter.context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
