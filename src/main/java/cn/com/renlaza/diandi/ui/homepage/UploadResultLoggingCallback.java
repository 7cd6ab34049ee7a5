/*
 * Collects upload results for SendMediaBatchRunnable. A result with no error and a non-empty URL
 * fills the slot at its index, and a result carrying an error is logged.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import event.EventListener;

import java.util.List;

class UploadResultLoggingCallback implements EventListener {
    final SendMediaBatchRunnable owner;
    final List fileInfos;

    UploadResultLoggingCallback(SendMediaBatchRunnable owner, List fileInfos) {
        this.owner = owner;
        this.fileInfos = fileInfos;
    }

    @Override
    public void call(Object arg) {
        storeFileInfo((FileInfo) arg);
    }

    /**
     * An error-free result with an empty URL is dropped without logging, and its slot stays null,
     * so the batch reports it as failed.
     */
    public void storeFileInfo(FileInfo info) {
        if (info != null && info.getError() == null) {
            if (!TextUtils.isEmpty(info.getUrl())) {
                fileInfos.set(info.getIndex(), info);
            }
        } else if (info != null) {
            HomeSpaceFragment.LOGGER.error("error at upload file", info.getError());
        }
    }
}
