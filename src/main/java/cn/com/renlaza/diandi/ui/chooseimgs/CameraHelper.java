package cn.com.renlaza.diandi.ui.chooseimgs;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview of the photo screens: opens one camera, tells its activity (a
 * CameraPreviewListener) when the camera can take pictures, shows the preview once the view is on
 * screen and releases the camera when stopped.
 */
public class CameraHelper extends SurfaceView implements SurfaceHolder.Callback {

    public enum CameraPreviewScale {
        /** The preview keeps its aspect ratio and fits inside the parent. */
        FitToParent
    }

    public interface CameraPreviewListener {
        void onCameraReady();
    }

    private final int mCameraId;
    private final CameraPreviewScale scale;
    private Camera mCamera;
    private boolean flashOn = false;

    public CameraHelper(Activity activity, int cameraId, CameraPreviewScale scale) {
        super(activity);
        this.mCameraId = cameraId;
        this.scale = scale;
        getHolder().addCallback(this);
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mCamera != null && activity instanceof CameraPreviewListener) {
            // Told after the constructor returns, so the activity already holds this helper.
            new Handler(Looper.getMainLooper()).post(new ReadyRunnable(this, (CameraPreviewListener) activity));
        }
    }

    static class ReadyRunnable implements Runnable {
        final CameraHelper helper;
        final CameraPreviewListener listener;

        ReadyRunnable(CameraHelper helper, CameraPreviewListener listener) {
            this.helper = helper;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A helper stopped in the meantime reports nothing.
            if (helper.mCamera != null) {
                listener.onCameraReady();
            }
        }
    }

    public Camera getmCamera() {
        return mCamera;
    }

    public int getmCameraId() {
        return mCameraId;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlashOn(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        flashOn = on;
    }

    /** Stops the preview and releases the camera. */
    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void releaseCamera() {
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mCamera != null && scale == CameraPreviewScale.FitToParent && width > 0 && height > 0) {
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            if (size != null && size.width > 0 && size.height > 0) {
                // The preview is turned a quarter, so its width stands along the view's height.
                float ratio = (float) size.width / size.height;
                if (height > width * ratio) {
                    height = Math.round(width * ratio);
                } else {
                    width = Math.round(height / ratio);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
