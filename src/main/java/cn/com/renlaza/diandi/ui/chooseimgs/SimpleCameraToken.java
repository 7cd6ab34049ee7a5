/*
 * Captures a single photo with the device camera, saves and downscales it, shows it for review,
 * then returns its path to the caller while uploading it. onResume builds a CameraHelper preview.
 * When the preview reports ready through onCameraReady, it is attached to the layout and the
 * buttons get their listeners; onPause releases and detaches it again. The JPEG bytes of a shot
 * are handled by SaveCompressTask on a background thread, which fills the shared photoFile and
 * compressedFile fields and, back on the UI thread, switches the screen to review mode.
 * uploadPhoto reads compressedFile, returns its path as the activity result and starts the upload.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import app.circle.ImageUploadManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;

//只需要最简单的拍照功能
public class SimpleCameraToken extends Activity implements View.OnTouchListener, CameraHelper.CameraPreviewListener {

    /**
     * Read from the CID and TID intent extras, 0 when absent; cameraId is later sent as the upload
     * token.
     */
    long cameraId, tokenId;
    CameraHelper cameraPreview;
    TextView shootButton, sendButton, flashToggle, retakeButton, selfieToggle, cancelButton, cameraBackButton;
    ImageView capturedImageView;
    FrameLayout capturedImageContainer;
    /**
     * Filled with the screen size in onCreate; the background task reads its heightPixels to
     * choose a sample size, so it must be filled before any shot is saved.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    boolean captureDone = false;
    Camera.ShutterCallback shutterCallback = new EmptyShutterCallback(this);
    Camera.PictureCallback pictureCallback = new EmptyPictureCallback(this);
    Camera.PictureCallback jpegCallback = new JpegSaveCallback(this);
    /**
     * Written by SaveCompressTask on a worker thread and read on the UI thread afterwards;
     * compressedFile is set to null when saving fails, which is how onSaveFinished knows there is
     * no photo to show.
     */
    File photoFile = null, compressedFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_simple_camera_token);

        cameraId = getIntent().getLongExtra("CID", 0L);
        tokenId = getIntent().getLongExtra("TID", 0L);

        getWindowManager().getDefaultDisplay().
                getMetrics(displayMetrics);

        findViews();
    }

    @Override
    protected void onResume() {
        // A new preview is built on every resume because onPause releases and discards the
        // previous one; the buttons are only wired later, in onCameraReady.
        cameraPreview = new CameraHelper(this, 0, CameraHelper.CameraPreviewScale.FitToParent);
        super.onResume();
    }

    /**
     * Called from onCameraReady, so cameraPreview exists; it is inserted at index 0 so it is drawn
     * beneath the container's other children, and each button gets a fresh listener holding this
     * activity, replacing any earlier one.
     */
    private void bindClickListeners() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout _layout = (FrameLayout) findViewById(R.id.layout_container);
        _layout.addView(cameraPreview, 0, params);
        shootButton.setOnClickListener(new TakePictureClickListener(this));
        retakeButton.setOnClickListener(new ResumePreviewClickListener(this));
        selfieToggle.setOnClickListener(new SwitchCameraClickListener(this));
        flashToggle.setOnClickListener(new FlashToggleClickListener(this));
        sendButton.setOnClickListener(new CameraActionClickListener(this));
        cameraBackButton.setOnClickListener(new CloseCameraClickListener(this));
        cancelButton.setOnClickListener(new FinishActivityClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check makes a second call harmless, since onSaveFinished also calls onPause to
        // drop the camera once a photo is saved.
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
            ((FrameLayout) findViewById(R.id.layout_container)).removeView(cameraPreview);
            cameraPreview = null;
        }
    }

    private void findViews() {
        shootButton = (TextView) findViewById(R.id.shoot_camera);
        capturedImageView = (ImageView) findViewById(R.id.captured_image_photo);
        sendButton = (TextView) findViewById(R.id.send_photo);
        capturedImageContainer = (FrameLayout) findViewById(R.id.captured_image_layout_container);
        flashToggle = (TextView) findViewById(R.id.flash_toogle);
        retakeButton = (TextView) findViewById(R.id.retake_photo);
        selfieToggle = (TextView) findViewById(R.id.selfie_toogle);
        cancelButton = (TextView) findViewById(R.id.cancel_action);
        cameraBackButton = (TextView) findViewById(R.id.camera_back);
        // Only the shoot and send buttons get the press-state background swap from onTouch.
        shootButton.setOnTouchListener(this);
        sendButton.setOnTouchListener(this);
    }

    /**
     * true shows the shooting controls and hides the review group (captured image, send, retake,
     * cancel); false does the opposite, so the two groups are never visible together.
     */
    final void setCaptureMode(boolean mode) {
        if (mode) {
            capturedImageContainer.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            shootButton.setVisibility(View.VISIBLE);
            flashToggle.setVisibility(View.VISIBLE);
            selfieToggle.setVisibility(View.VISIBLE);
        } else {
            capturedImageContainer.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            shootButton.setVisibility(View.GONE);
            flashToggle.setVisibility(View.GONE);
            selfieToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraReady() {
        captureDone = true;
        bindClickListeners();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows small_circle while the finger is down or moving and restores big_circle on
        // release; returning false lets the normal click listener still fire.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(R.drawable.big_circle);
        } else {
            v.setBackgroundResource(R.drawable.small_circle);
        }
        return false;

    }

    /**
     * saveAndCompress runs off the UI thread with the raw JPEG bytes as its first argument, then
     * onSaveFinished runs on the UI thread; both work on the activity's photoFile and
     * compressedFile fields.
     */
    class SaveCompressTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected Void doInBackground(byte[]... bytes) {
            return saveAndCompress(bytes);
        }

        protected void onPostExecute(Void result) {
            onSaveFinished(result);
        }

        protected Void saveAndCompress(byte[]... params) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/diandi/camera");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name is the current time in milliseconds, and any existing file with that
                // name is replaced.
                String filename = String.format("%d.jpg", System.currentTimeMillis());
                photoFile = new File(dir, filename);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                photoFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(photoFile);
                try {
                    fos.write(params[0]);
                    fos.flush();
                } finally {
                    fos.close();
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);
                // The sample size is the longer side divided by the screen height, rounded down. A
                // 4000x3000 shot on a 1280-pixel-high screen gives 4000/1280 = 3, while a
                // 2000x1500 shot gives 2000/1280 = 1, which keeps full resolution.
                int scaleFactor = 1;
                int maxWorH = Math.max(opts.outWidth, opts.outHeight);
                if (maxWorH > displayMetrics.heightPixels) {
                    int ratio = opts.outWidth > opts.outHeight ? opts.outWidth / displayMetrics.heightPixels
                            : opts.outHeight / displayMetrics.heightPixels;
                    scaleFactor = ratio;
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = scaleFactor <= 1 ? 1 : scaleFactor;

                // The compressed copy sits beside the raw file with _compress.jpg appended to the
                // full name, for example 123.jpg_compress.jpg.
                compressedFile = new File(photoFile.getParentFile().getAbsolutePath(), photoFile.getName() + "_compress.jpg");
                if (compressedFile.exists()) {
                    compressedFile.delete();
                }
                compressedFile.createNewFile();
                //压缩任务
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);
                Matrix matrix = new Matrix();
                // Every saved image is turned 90 degrees, whichever camera took it, before being
                // written as JPEG at quality 90.
                matrix.setRotate(90);
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                //开始压缩
                FileOutputStream cos = new FileOutputStream(compressedFile);
                try {
                    resizeBmp.compress(Bitmap.CompressFormat.JPEG, 90, cos);
                } finally {
                    cos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                compressedFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                compressedFile = null;
            } catch (Exception e) {
                e.printStackTrace();
                compressedFile = null;
            }

            return null;
        }

        /**
         * The image is decoded before onPause runs because decodeScaledBitmap reads cameraPreview
         * to choose the rotation, and onPause sets it to null; the raw photo is deleted
         * afterwards, leaving only the compressed file.
         */
        protected void onSaveFinished(Void result) {
            if (compressedFile != null) {
                setCaptureMode(false);
                capturedImageView.setImageBitmap(decodeScaledBitmap(compressedFile));
                //拍取照片的任务完成,去掉相机资源
                onPause();
                if (photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }

        /**
         * Uses ceil(image side / screen side), pairing the shorter image side with screen width
         * and the longer with screen height, and samples only when both ratios exceed 1, by the
         * larger. A 2448x3264 image on a 1080x1920 screen gives 3 and 2, so it decodes at 1/3; a
         * 1000x2000 image gives 1 and 2, so no sampling. Returns null if opening the file fails.
         */
        public Bitmap decodeScaledBitmap(File photoFile) {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mwidth = dm.widthPixels;
            int mheight = dm.heightPixels;
            BitmapFactory.Options bfo = new BitmapFactory.Options();
//                  Decode Bound
            bfo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bfo);
            int photoWidth = 0;
            int photoHeight = 0;
            boolean isHorizontal = false;
            // Equal width and height fall into the landscape branch and so are rotated as well.
            if (bfo.outHeight > bfo.outWidth) {
                photoWidth = (int) Math.ceil((float) bfo.outWidth / mwidth);
                photoHeight = (int) Math.ceil((float) bfo.outHeight / mheight);

            } else {
                photoWidth = (int) Math.ceil((float) bfo.outHeight / mwidth);
                photoHeight = (int) Math.ceil((float) bfo.outWidth / mheight);
                isHorizontal = true;
            }
            if (photoWidth > 1 && photoHeight > 1) {
                bfo.inSampleSize = photoWidth <= photoHeight ? photoHeight : photoWidth;
            }
            bfo.inJustDecodeBounds = false;

            Bitmap bitmap = null;
            try {
                FileInputStream fis = new FileInputStream(photoFile);
                try {
                    bitmap = BitmapFactory.decodeStream(fis, null, bfo);
                } finally {
                    fis.close();
                }
                if (isHorizontal) {
                    Matrix matrix = new Matrix();
                    // Landscape images turn 90 degrees for the back camera and 270 for any other
                    // camera.
                    if (cameraPreview.getmCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        matrix.preRotate(90);
                    } else {
                        matrix.preRotate(270);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    //拍摄的照片在此处取得,然后发起请求
    public void uploadPhoto() {
        // Needs a non-null compressedFile, so it only makes sense after a successful save.
        UploadRequest request = new UploadRequest();
        request.setDuration((long) compressedFile.length());
        request.setTitle(compressedFile.getName());
        request.setWidth(1);
        // cameraId is sent as a decimal string, "0" when the CID extra was missing.
        request.setToken(cameraId + "");
        request.setDescription("image");
        //图像路径及图像宽高的获取
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the header is decoded here, to read the compressed image's pixel size without
        // loading pixels.
        BitmapFactory.decodeFile(compressedFile.getAbsolutePath(), options);
        request.setHeight(options.outWidth);
        request.setRotation(options.outHeight);

        Intent intent = new Intent();
        intent.putExtra("path", compressedFile.getAbsolutePath());
        // The path goes back as the "path" extra with RESULT_OK, and the activity finishes before
        // the upload is started.
        setResult(RESULT_OK, intent);
        //开始上传
        finish();
        // The upload subscribes on the RxJava io scheduler, and FileSendCallback receives the
        // outcome on the Android main thread.
        ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", compressedFile), request).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FileSendCallback(this, request));
    }
}
