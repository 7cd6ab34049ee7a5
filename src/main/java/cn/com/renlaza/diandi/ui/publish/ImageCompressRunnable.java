/*
 * Turns the owning activity's captured temp image into a rotated, possibly downsampled JPEG in the
 * same folder, then hands that file to the UI. It first reads only the image bounds. It picks a
 * sample size through the activity's calculateInSampleSize unless the image is a long strip. It
 * then decodes the image, rotates it by the angle from readImageRotation and writes it at quality
 * 90. On success it asks the media scanner to index the file and posts AddPhotoRunnable to the
 * photo view. If decoding returns null, nothing is written or posted.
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

class ImageCompressRunnable implements Runnable{
    final SendPhotoWithVoiceActivity owner;
    ImageCompressRunnable(SendPhotoWithVoiceActivity a){
        owner = a;
    }

    @Override
    public void run() {
        // The name is the current time in milliseconds, so each run writes a new file next to the
        // temp file.
        String fileName = String.format("%d.jpg", System.currentTimeMillis());
        File file = new File(owner.tempFile.getParentFile().getAbsolutePath(), fileName);
        // Long, narrow images under 4 MB are decoded without downsampling
        boolean isLongImage = false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(owner.tempFile.getAbsolutePath(), options);
        // Files of 4 MB or more skip the long-image check and are always sized through
        // calculateInSampleSize.
        if (owner.tempFile.length() < 4 * 1024 * 1024) {
            int wr = 1;
            int hr = 1;
            if (options.outWidth > options.outHeight) {
                // Integer ratio of the longer side to the shorter; for 1080x7000 it is 7000/1080 =
                // 6, which is above 5 and marks a long image, decoded at full size.
                wr = options.outWidth / options.outHeight;
                isLongImage = wr > 5;
            } else {
                hr = options.outHeight / options.outWidth;
                isLongImage = hr > 5;
            }
        }
        int sampleSize = 1;
        if (! isLongImage) {
            sampleSize = owner.calculateInSampleSize(options, -1, 1280*1024);
        }

        // The second decode loads pixels with the chosen sample size, reusing the options the
        // bounds pass filled in.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        Bitmap rotateBm = null;
        Bitmap bitmap = BitmapFactory.decodeFile(owner.tempFile.getAbsolutePath(), options);
        if (bitmap != null) {
            Matrix m = new Matrix();
            int degree = owner.readImageRotation(owner.tempFile.getAbsolutePath());
            m.setRotate(degree);
            // createBitmap with filtering on applies the rotation matrix; a degree of 0 gives an
            // unrotated copy.
            rotateBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);

            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                rotateBm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // If writing fails, the rotated bitmap is freed and the method returns before any
                // scan or display.
                rotateBm.recycle();
                return;
            }
            try {
                rotateBm.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            owner.sendBroadcast(scanIntent);
            // Posting to the photo view moves the display step onto the UI thread.
            owner.capturedPhotoView.post(new AddPhotoRunnable(this, file));
        }
    }
}
