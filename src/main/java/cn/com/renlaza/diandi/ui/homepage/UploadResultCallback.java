/*
 * Collects upload results for SendMediaRunnable. Each error-free FileInfo is written into the slot
 * named by its index. A null or failed result leaves its slot null, which the runnable treats as a
 * failed upload.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import event.EventListener;

import java.util.List;

class UploadResultCallback implements EventListener {
    final List fileInfos;
    final SendMediaRunnable owner;

    UploadResultCallback(SendMediaRunnable owner, List fileInfos) {
        this.owner = owner;
        this.fileInfos = fileInfos;
    }

    @Override
    public void call(Object arg) {
        // An argument that is not a FileInfo throws ClassCastException.
        storeFileInfo((FileInfo) arg);
    }

    public void storeFileInfo(FileInfo info) {
        if (info != null && info.getError() == null)
            fileInfos.set(info.getIndex(), info);
    }
}
