/*
 * Handles the result of uploading a new circle cover image. On success it stores the returned URL
 * as the canopy of the activity's current circle, then saves that circle through the repository on
 * an io thread and observes the result on the main thread. The progress dialog is dismissed
 * whether the upload succeeds or fails.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.ProgressDialog;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import callback.ResultCallback;
import app.circle.CircleRepository;
import mainthread.MainThreadScheduler;
import threading.AppSchedulers;

class CircleCoverUploadCallback implements ResultCallback<FileInfo> {

    private final CircleSpaceFragment fragment;
    private final ProgressDialog dialog;

    CircleCoverUploadCallback(CircleSpaceFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable ex) {
        dialog.dismiss();
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(FileInfo data) {
        fragment.activity.getCircle().setCircleCanopy(data.getUrl());
        CircleRepository.getInstance().updateCircle(fragment.activity.getCircle())
                .subscribeOn(AppSchedulers.io()).observeOn(MainThreadScheduler.main()).subscribe(new CircleUpdateSubscriber(this));
        // The dialog closes right after the update is subscribed, not when the update completes,
        // so it never waits on the server save.
        dialog.dismiss();
    }

}
