/*
 * Compresses the camera capture in cameraTempFile into a new time-named JPEG in the same folder.
 * Dimensions are read first to choose a sample size, then the bitmap is decoded, rotated by its
 * EXIF angle and written at quality 80. The new file is announced to the media scanner, and a
 * PhotoSendRunnable posted to the main thread sends it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PhotoCompressRunnable implements Runnable {

    final CircleChatFragment outer;

    PhotoCompressRunnable(final CircleChatFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The name is the current time in milliseconds, e.g. 123456.jpg, so each capture gets its
        // own file.
        String dateStr = String.format("%d.jpg", System.currentTimeMillis());
        File file = new File(outer.cameraTempFile.getParentFile().getAbsolutePath(), dateStr);
        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        sizeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(outer.cameraTempFile.getAbsolutePath(), sizeOptions);

        boolean maxSize = false;
        // Only captures under 4194304 bytes whose long side is more than five times the short side
        // keep full resolution. All others are sampled against 1310720.
        if (outer.cameraTempFile.length() < 4194304L) {
            int minSize = Math.min(sizeOptions.outWidth, sizeOptions.outHeight);
            if (minSize > 0 && Math.max(sizeOptions.outWidth, sizeOptions.outHeight) / minSize > 5) {
                maxSize = true;
            }
        }
        int inSampleSize = 1;
        if (!maxSize) {
            inSampleSize = outer.calculateInSampleSize(sizeOptions, -1, 1310720);
        }
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        // inJustDecodeBounds must be cleared, or the second decode would return no bitmap.
        sizeOptions.inJustDecodeBounds = false;
        sizeOptions.inSampleSize = inSampleSize;
        Bitmap bmp = BitmapFactory.decodeFile(outer.cameraTempFile.getAbsolutePath(), sizeOptions);

        Matrix matrix = new Matrix();
        matrix.setRotate(outer.getExifRotation(outer.cameraTempFile.getAbsolutePath()));
        // createBitmap applies the EXIF rotation so the saved JPEG is upright.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            final FileOutputStream something = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, something);
            } finally {
                something.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is scanned or sent.
            return;
        }

        // The scan broadcast makes the new file visible to the media store.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        outer.activity.sendBroadcast(intent);

        try {
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Looper.prepare();
        // The handler targets the main looper, so sendImageFile runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PhotoSendRunnable(this, file));
    }
}
