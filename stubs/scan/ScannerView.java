/*
 * Stand-in: the camera QR scanner view. The camera is a device: this view shows its preview on a
 * SurfaceView, decodes each preview frame (its luminance plane) with zxing core's QRCodeReader and
 * hands the first code it finds to the result handler; an ImageView above the preview shows a
 * picture that is decoded instead.
 */
package scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import decode.ScanResult;

import java.io.IOException;

public class ScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ResultHandler {
        void onScanResult(ScanResult result);
    }

    private final SurfaceView preview;
    private final ImageView localImage;
    private final QRCodeReader reader = new QRCodeReader();
    private ResultHandler resultHandler;
    private Camera camera;

    public ScannerView(Context context) {
        super(context);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
        localImage = new ImageView(context);
        localImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localImage.setBackgroundColor(0xFF000000);
        localImage.setVisibility(View.GONE);
        addView(localImage);
    }

    public ImageView getLocalImage() {
        return localImage;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Opens the back camera and starts its preview; with no camera the view stays empty. */
    public void start() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (resultHandler == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            ScanResult result = new ScanResult(reader.decode(new BinaryBitmap(new HybridBinarizer(source))));
            resultHandler.onScanResult(result);
        } catch (ReaderException | IllegalArgumentException e) {
            // No code in this frame: wait for the next one.
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
