/*
 * Observes the FileInfo results of an upload for SimpleCameraToken. It keeps the UploadRequest so
 * each result can be read together with the request's duration, rotation, height, width and mime
 * type.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.widget.Toast;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;

class FileSendCallback implements rx.Observer<FileInfo> {
    final SimpleCameraToken activity;
    final UploadRequest request;

    FileSendCallback(SimpleCameraToken activity, UploadRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // A failed upload is only logged and reported with a short toast; nothing is retried and
        // the activity stays open.
        throwable.printStackTrace();
        Toast.makeText(activity, "send failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(FileInfo fileInfo) {
        String result = " image:::" + fileInfo.getId() + ":::" + fileInfo.getAccessURL() + ":::" + request.getDuration() + ":::::::::"
                + request.getRotation() + ":::" + request.getHeight() + ":::" + request.getWidth() + ":::" + request.getMimeType() + ":::::: ";
    }
}
