/*
 * Uploads a chosen circle photo. It builds an UploadRequest from the file's name and size and
 * reads the image bounds without decoding pixels. The file is then sent as octet-stream on an io
 * thread, and PhotoUploadCallback takes the result on the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.BitmapFactory;

import java.io.File;

import app.circle.ImageUploadManager;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import mainthread.MainThreadScheduler;
import threading.AppSchedulers;
import retrofit.mime.TypedFile;

class UploadPhotoRunnable implements Runnable {

    /**
     * Package-visible so PhotoUploadCallback and CircleUpdateCallback2 can reach the fragment.
     */
    final CircleSpaceFragment fragment;
    private final File file;

    UploadPhotoRunnable(CircleSpaceFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setDuration(file.length());
        uploadRequest.setTitle(file.getName());
        uploadRequest.setWidth(0);
        uploadRequest.setDescription("image");

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and
        // allocates no bitmap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        uploadRequest.setHeight(opt.outWidth);
        uploadRequest.setRotation(opt.outHeight);

        ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", file), uploadRequest)
                .subscribeOn(AppSchedulers.io()).observeOn(MainThreadScheduler.main()).subscribe(new PhotoUploadCallback(this));
    }

}
