/*
 * Builds an UploadRequest that describes a local photo file, then uploads the file through
 * ImageUploadManager on the io scheduler. The result goes to PhotoUploadCallback on the main
 * thread. The file size and image bounds are read inside run(), on whichever thread runs it.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.graphics.BitmapFactory;

import java.io.File;

import app.circle.ImageUploadManager;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import retrofit.mime.TypedFile;

class PhotoUploadTask implements Runnable {
    final CircleDetailInfoFragment settingsFragment;
    final File photoFile;

    PhotoUploadTask(CircleDetailInfoFragment settingsFragment, File photoFile) {
        this.settingsFragment = settingsFragment;
        this.photoFile = photoFile;
    }

    @Override
    public void run() {
        UploadRequest request = new UploadRequest();
        // The duration field holds the file length in bytes.
        request.setDuration(Long.valueOf(photoFile.length()));
        request.setTitle(photoFile.getName());
        request.setWidth(Integer.valueOf(0));
        request.setDescription("image");
        // read only the image bounds, without decoding the pixels
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        // Height takes the decoded width and rotation takes the decoded height. A 1080 by 1920
        // image gives height 1080 and rotation 1920; a file that cannot be decoded gives -1 for
        // both.
        request.setHeight(Integer.valueOf(options.outWidth));
        request.setRotation(Integer.valueOf(options.outHeight));

        ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", photoFile), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PhotoUploadCallback(this));
    }
}
