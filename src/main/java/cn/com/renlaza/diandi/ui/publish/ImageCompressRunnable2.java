/*
 * Turns the photo in cameraPhotoFile into a downsampled, rotation-corrected JPEG in the same
 * folder, named after the current time in milliseconds. It first reads only the image bounds to
 * choose a sample size. It then decodes, rotates by readPictureDegree, and writes the result at
 * quality 90. Next it asks the media scanner to index the file. Finally it posts
 * ScanCompleteRunnable to the content input, so the new path is added to the activity on the UI
 * thread. A failed decode or an IO error ends the run without adding a photo.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressRunnable2 implements Runnable {

    final PublishSpaceStatusActivity2 activity;

    ImageCompressRunnable2(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        String filename = String.format("%d.jpg", System.currentTimeMillis());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.cameraPhotoFile.getAbsolutePath(), options);
        // 检测文件大小
        boolean skipCompress = false;
        // Files under 4 MB with an aspect ratio above 5 keep their full resolution
        if (activity.cameraPhotoFile.length() < 4194304L) {
            if (options.outWidth > options.outHeight) {
                // This is integer division. For example, 3000x500 gives 6 and skips compression,
                // while 2900x600 gives 4 and is downsampled.
                if (options.outWidth / options.outHeight > 5) {
                    skipCompress = true;
                }
            } else {
                if (options.outHeight / options.outWidth > 5) {
                    skipCompress = true;
                }
            }
        }
        // A sample size of 1 decodes at full resolution.
        int sampleSize = 1;
        if (!skipCompress)
            sampleSize = activity.computeSampleSize(options, -1, 1310720);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        File targetFile = new File(activity.cameraPhotoFile.getParentFile()
                .getAbsolutePath(), filename);
        Bitmap bitmap = BitmapFactory.decodeFile(
                activity.cameraPhotoFile.getAbsolutePath(), options);
        // On a failed decode, nothing is written and no photo is added.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(activity.readPictureDegree(activity.cameraPhotoFile.getAbsolutePath()));
        Bitmap rbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(targetFile);
            try {
                rbmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            rbmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent, and ScanCompleteRunnable is posted right after it without
        // waiting for the scan to finish.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(targetFile);
        intent.setData(uri);
        activity.sendBroadcast(intent);
        activity.contentInput.post(new ScanCompleteRunnable(this, targetFile));
    }
}
