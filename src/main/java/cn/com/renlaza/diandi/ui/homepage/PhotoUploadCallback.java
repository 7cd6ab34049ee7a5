/*
 * Second step of a circle logo change, run after UploadPhotoRunnable uploads the file. On failure
 * it closes the upload dialog, logs, shows a toast and prints the trace. On success it sets the
 * returned URL as the logo of the activity's current circle and saves it on an io thread.
 * CircleUpdateCallback2 then handles the save on the main thread and closes the dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;
import app.circle.CircleRepository;
import mainthread.MainThreadScheduler;
import threading.AppSchedulers;

class PhotoUploadCallback implements ResultCallback<FileInfo> {

    /**
     * Package-visible so CircleUpdateCallback2 can reach the fragment through it.
     */
    final UploadPhotoRunnable uploader;

    PhotoUploadCallback(UploadPhotoRunnable uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable ex) {
        if (uploader.fragment.uploadDialog != null) {
            uploader.fragment.uploadDialog.dismiss();
            uploader.fragment.uploadDialog = null;
        }
        CircleSpaceFragment.LOGGER.info("photo upload failed");
        Toast.makeText(uploader.fragment.activity, uploader.fragment.activity.getString(R.string.circle_photo_update_failed), Toast.LENGTH_SHORT).show();
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(FileInfo data) {
        String url = data.getUrl();
        Circle currCircle = uploader.fragment.activity.getCircle();
        // The activity's circle is changed in place before the save, so it holds the new logo even
        // if the update later fails.
        currCircle.setCircleLogo(url);
        CircleRepository.getInstance().updateCircle(currCircle)
                .subscribeOn(AppSchedulers.io()).observeOn(MainThreadScheduler.main()).subscribe(new CircleUpdateCallback2(this));
    }

}
