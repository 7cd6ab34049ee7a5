/*
 * Background job that prepares picked images for sending. For each existing path it reads the
 * header to tell GIF images (type 1) apart. Type 1 images under 4 MiB are sent as they are or
 * copied with a .gif name, and larger ones are rejected with a toast. Other images are decoded
 * with subsampling, rotated by their EXIF angle and written as JPEG at quality 80. The results are
 * sorted smallest first and each is posted to the main thread as a SendImageRunnable carrying
 * topicId.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class ImageCompressTask implements Runnable {

    final CircleChatFragment outer;

    ImageCompressTask(final CircleChatFragment outer, final ArrayList paths, final Long id) {
        this.outer = outer;

        this.paths = paths;
        this.topicId = id;
    }

    @Override
    public void run() {

        ArrayList<File> results = new ArrayList<File>();

        for (String mPath : (ArrayList<String>) paths) {
            File file = new File(mPath);

            // Missing paths are skipped without notice, so results can hold fewer files than
            // paths.
            if (!file.exists()) {
                continue;
            }

            // 1 once the file is known to be a GIF
            int imageType = 0;

            try {
                if (!file.getName().endsWith("*.gif")) {
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        // A single read is made into 8 bytes, and only the first three are
                        // compared.
                        byte[] b = new byte[8];
                        if (inputStream.read(b) != -1) {
                            if (b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46) {
                                imageType = 1;
                            }
                        } else {
                            // nothing could be read: skip this file
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block also runs on the continue above, so the stream is
                        // closed when an unreadable file is skipped.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } else {
                    imageType = 1;
                }
            } catch (IOException e) {
                // A failure opening or closing the stream leaves imageType at 0, so the file goes
                // through bitmap decoding.
                e.printStackTrace();
            }

            // temFile starts as the source file, so a type 1 file already named .gif is sent
            // unchanged.
            File temFile = file;

            if (imageType == 1) {
                // 4194304 bytes is 4 MiB; a larger type 1 file gets a toast giving its position
                // and is left out of results.
                if (file.length() > 4194304L) {
                    // Posting through inputEdit runs the toast on that view's UI thread.
                    outer.inputEdit.post(new ImageSizeToastRunnable(this, mPath));
                    continue;
                }
                // A type 1 file without a .gif extension is copied into the compress folder with
                // .gif appended; e.g. a.png becomes RENAME_a.png.gif.
                if (!file.getName().toLowerCase().endsWith(".gif")) {
                    File tempFolder = new File(Environment.getExternalStorageDirectory(), "/diandi/compress");
                    if (!tempFolder.exists()) {
                        tempFolder.mkdirs();
                    }
                    temFile = new File(tempFolder, "RENAME_" + file.getName() + ".gif");
                    // Any earlier copy with the same name is deleted before copying.
                    if (temFile.exists()) {
                        temFile.delete();
                    }
                    StringUtils.copyFile(file.getAbsolutePath(), temFile.getAbsolutePath());
                }
            } else {
                BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
                // This first decode only fills outWidth and outHeight and allocates no pixels.
                sizeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), sizeOptions);

                int inSampleSize = 1;
                int minSize = Math.min(sizeOptions.outWidth, sizeOptions.outHeight);
                // minSize > 0 guards the division, and undecodable files report non-positive sizes
                // and take the else branch. Images whose long side is more than five times the
                // short side use integer division; e.g. 4000x700 gives 5, which does not count.
                // Such images are only subsampled when the short side is over 720, and all others
                // use 1310720 as the limit.
                if (minSize > 0 && Math.max(sizeOptions.outWidth, sizeOptions.outHeight) / minSize > 5) {
                    if (minSize > 720) {
                        // The limit scales with the aspect ratio; e.g. 720x5000 gives 720 * 5000 /
                        // 720 * 720 = 3600000.
                        inSampleSize = outer.calculateInSampleSize(sizeOptions, -1, sizeOptions.outWidth > sizeOptions.outHeight ? 720 * sizeOptions.outWidth / sizeOptions.outHeight * 720 : 720 * sizeOptions.outHeight / sizeOptions.outWidth * 720);
                    }
                } else {
                    inSampleSize = outer.calculateInSampleSize(sizeOptions, -1, 1310720);
                }
                // Any result below 1 is clamped to 1, the value for no subsampling.
                if (inSampleSize < 1) {
                    inSampleSize = 1;
                }

                sizeOptions.inJustDecodeBounds = false;
                sizeOptions.inSampleSize = inSampleSize;

                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), sizeOptions);
                // A failed full decode drops the file from results.
                if (bmp == null) {
                    continue;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(outer.getExifRotation(file.getAbsolutePath()));
                // createBitmap with the rotation matrix yields an upright copy, and the true flag
                // filters it while transforming.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                File tempFolder = new File(Environment.getExternalStorageDirectory(), "/diandi/compress");
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
                final String holderFileName = file.getName();
                String fileName = holderFileName;
                // Names without one of the suffixImage endings get .jpg appended; e.g. photo
                // becomes COMPRESS_photo.jpg.
                final boolean suffixEnd = StringUtils.hasSuffix(fileName, outer.activity.getResources().getStringArray(R.array.suffixImage));
                if (!suffixEnd) {
                    fileName += ".jpg";
                }
                temFile = new File(tempFolder, "COMPRESS_" + fileName);
                if (temFile.exists()) {
                    temFile.delete();
                }
                try {
                    temFile.createNewFile();
                    final FileOutputStream something = new FileOutputStream(temFile);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, something);
                    } finally {
                        something.close();
                    }
                } catch (IOException e) {
                    // A write failure is only logged, and the file is still added to results
                    // below.
                    e.printStackTrace();
                }
                try {
                    // Recycling frees the rotated bitmap's pixels before the next image is
                    // decoded.
                    bmp.recycle();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            results.add(temFile);
        }

        // Sorting by length sends smaller files first.
        java.util.Collections.sort(results, new FileLengthComparator(this));
        // Looper.prepare throws if this thread already has a looper.
        Looper.prepare();
        for (File temFile : results) {
            CircleChatFragment.logger.info("size is " + temFile.length());
            // Every handler targets the main looper, so sendImageFile runs on the UI thread in the
            // sorted order.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SendImageRunnable(this, temFile));
        }
    }

    /**
     * A raw list of path strings; ImageSizeToastRunnable also searches it to number rejected
     * images.
     */
    final ArrayList paths;
    /**
     * Forwarded to sendImageFile with every result.
     */
    final Long topicId;
}
