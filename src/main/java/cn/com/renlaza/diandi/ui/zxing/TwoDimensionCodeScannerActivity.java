/*
 * Reads QR codes from the live camera view or from a gallery image and routes the decoded text.
 * Camera results arrive through onScanResult. Gallery images are decoded on a worker thread by
 * DecodeQrRunnable and handed back on the UI thread by DecodeResultRunnable. Both paths end in
 * handleResult: links to an allowed host are resolved through RelationManager into a
 * ShareMappingHandler, and any other text opens ScanningResultActivity. resumeScan decides whether
 * onResume restarts the camera, and resultHandled lets only the first result after startScan
 * through.
 */
package cn.com.renlaza.diandi.ui.zxing;

import app.circle.RelationManager;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import base.ActionBarCompat;
import base.ToolbarActivity;

import cn.com.renlaza.diandi.R;

import decode.DecodeHint;
import decode.LuminanceSource;
import decode.ScanResult;
import decode.BitmapSource;
import decode.Decoder;
import decode.NotFoundException;
import decode.ChecksumError;
import decode.FormatError;
import binarize.Binarizer;
import qr.QrDecoder;

import imaging.ImageLoader;
import mainthread.MainThreadScheduler;
import scan.ScannerView;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwoDimensionCodeScannerActivity extends ToolbarActivity implements ScannerView.ResultHandler {

    ScannerView scanner;
    ImageView localImageView = null;
    /**
     * Cleared while the gallery picker is open so that returning to this screen does not restart
     * the camera. It is set again on cancel, on a picker launch failure, on a decode failure and
     * before a result page opens.
     */
    boolean resumeScan = true;
    /**
     * Set on the first accepted camera result and in onPause, and cleared by startScan. While it
     * is set, further scanner results are dropped.
     */
    boolean resultHandled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanner = new ScannerView(getApplicationContext());
        setContentView(scanner);
        localImageView = scanner.getLocalImage();
        ActionBarCompat actionBarCompat = getCompatActionBar();
        actionBarCompat.setDisplayHomeAsUpEnabled(true);
        actionBarCompat.setIcon(R.drawable.blank_stack);
        actionBarCompat.setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.give_a_scan_notice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeScan) {
            startScan();
        }
    }

    /**
     * Registers the handler and starts the scanner, then reopens the result gate so the next
     * result is handled.
     */
    void startScan() {
        scanner.setResultHandler(this);
        scanner.start();
        resultHandled = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.stop();
        // Closes the gate so a result that arrives after the camera stops does not navigate while
        // the screen is in the background.
        resultHandled = true;
    }

    @Override
    protected void onDestroy() {
        scanner = null;
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_two_dimension_code_scaller, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_choose_from_gallery:
                // Request code 101 is matched in onActivityResult. If no activity can handle the
                // pick intent, the catch shows a toast and keeps camera scanning enabled.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 101);
                    resumeScan = false;
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.load_gallery_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    resumeScan = true;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled pick, hides the preview and restarts
        // scanning.
        if (resultCode != RESULT_OK) {
            localImageView.setVisibility(View.GONE);
            resumeScan = true;
            startScan();
            return;
        }
        switch (requestCode) {
            case 101:
                // Resolves the picked content URI to a file path through the DATA column; only the
                // first row is used.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String uri = cursor.getString(colum_index);
                    localImageView.setVisibility(View.VISIBLE);
                    // Shows the picked image as a preview while decoding runs on its own thread.
                    ImageLoader.with(this).load(new File(uri)).fit().into(localImageView);
                    Thread decodeQrCode = new Thread(new DecodeQrRunnable(this, uri));
                    decodeQrCode.start();
                }
                cursor.close();
                break;
        }
    }

    /**
     * Converts dp to px using the screen density; for example, 200 dp at density 2.0 gives 400 px.
     * abs keeps the result non-negative.
     */
    private int toPx(int dpi) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) Math.abs(dpi * metrics.density);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270. Any other value,
     * including flipped orientations, gives 0, as does a file whose EXIF data cannot be read.
     */
    public int getImageRotation(String imagePath) {
        int degree = 0;
        ExifInterface exi = null;
        try {
            exi = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != exi) {
            int ori = exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * Called on the worker thread. Returns null for an empty path, an undecodable image or any of
     * the caught decode failures.
     */
    ScanResult decodeImage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        ScanResult decResult = null;
        Hashtable<DecodeHint, String> hints = new Hashtable<>();
        // 解码设置编码方式为：utf-8
        hints.put(DecodeHint.CHARACTER_SET, "utf-8");

        // The first pass reads only the image bounds, so no pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        options.inJustDecodeBounds = false;
        // The scale factor is the image height over 200 dp in px. For example, a 3000 px image at
        // density 2.0 gives 3000 / 400 = 7, which BitmapFactory rounds down to a power of two, 4.
        int sampleSize = options.outHeight / toPx(200);
        // Images shorter than 200 dp give 0, which is clamped to 1, meaning full size.
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        Bitmap startBitmap = BitmapFactory.decodeFile(uri, options);
        if (startBitmap == null) {
            return null;
        }

        //调整拍下来的照片的方向
        Matrix matrix = new Matrix();
        // Rotates by the EXIF angle so the decoder sees the image upright; createBitmap with
        // filtering builds the rotated copy.
        matrix.setRotate(getImageRotation(uri));
        startBitmap = Bitmap.createBitmap(startBitmap, 0, 0, startBitmap.getWidth(), startBitmap.getHeight(), matrix, true);

        // Row-major ARGB pixels feed the chain of luminance source, binarizer, bitmap source and
        // QR decoder.
        int[] pixels = new int[startBitmap.getWidth() * startBitmap.getHeight()];
        startBitmap.getPixels(pixels, 0, startBitmap.getWidth(), 0, 0, startBitmap.getWidth(), startBitmap.getHeight());
        LuminanceSource source = new LuminanceSource(startBitmap.getWidth(), startBitmap.getHeight(), pixels);
        Binarizer binarizer = new Binarizer(source);
        BitmapSource bitmap = new BitmapSource(binarizer);
        Decoder decoder = new QrDecoder();
        // Each failure is logged and leaves decResult null, which DecodeResultRunnable reports as
        // a parse failure.
        try {
            decResult = decoder.decode(bitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumError checksumError) {
            checksumError.printStackTrace();
        } catch (FormatError formatError) {
            formatError.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return decResult;
    }

    /**
     * Camera callback. The gate ensures each startScan leads to at most one handleResult call.
     */
    @Override
    public void onScanResult(ScanResult result) {
        if (!resultHandled) {
            resultHandled = true;
            handleResult(result);
        }
    }

    void handleResult(ScanResult result) {
        String scanResult = result.getText();
        Pattern pattern = Pattern.compile("(http|https):\\/\\/([^?]*)\\/([^?]*)(\\?.*)?");
        Matcher matcher = pattern.matcher(scanResult);
        if (!matcher.find()) {
            showResultPage(result.getText());
        } else {
            String host = matcher.group(2);
            // The host check is a prefix test on group 2, so a path after the host still passes.
            if (!isAllowedHost(host)) {
                showResultPage(result.getText());
                return;
            }
            String code = matcher.group(3);
            // The lookup is observed on the main thread so the handler can start activities and
            // show toasts.
            RelationManager.getInstance().getQRCodeInfo(code)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new ShareMappingHandler(this, result));
        }
    }

    /**
     * True when the host begins with either of two fixed prefixes.
     */
    private boolean isAllowedHost(String host) {
        return host.startsWith("qr-host.example") || host.startsWith("192.168.1.156:3333");
    }

    private void showResultPage(String content) {
        // Setting resumeScan makes the camera restart when the user returns from the result page.
        resumeScan = true;
        localImageView.setVisibility(View.GONE);
        Intent intent = new Intent(TwoDimensionCodeScannerActivity.this, ScanningResultActivity.class);
        intent.putExtra("result", content);
        startActivity(intent);
    }
}
