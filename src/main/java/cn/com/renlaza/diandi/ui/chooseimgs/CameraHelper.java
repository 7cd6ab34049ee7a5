package cn.com.renlaza.diandi.ui.chooseimgs;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview of the in-app camera screens. It opens the camera with the given id at
 * once and then tells its activity (a CameraPreviewListener) that pictures can be taken; the preview
 * runs while the view's surface exists.
 */
public class CameraHelper extends SurfaceView implements SurfaceHolder.Callback {

    public enum CameraPreviewScale {FitToParent}

    public interface CameraPreviewListener {
        void onCameraReady();
    }

    Camera mCamera;
    final int mCameraId;
    final CameraPreviewScale scale;
    boolean flashOn = false;

    public CameraHelper(Activity activity, int cameraId, CameraPreviewScale scale) {
        super(activity);
        this.mCameraId = cameraId;
        this.scale = scale;
        getHolder().addCallback(this);
        mCamera = Camera.open(cameraId);
        if (mCamera != null && activity instanceof CameraPreviewListener) {
            // told once the activity holds this helper
            final CameraPreviewListener listener = (CameraPreviewListener) activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraReady();
                }
            });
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
        flashOn = on;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    /** Stops the preview and lets the camera go. */
    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        releaseCamera();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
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
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
