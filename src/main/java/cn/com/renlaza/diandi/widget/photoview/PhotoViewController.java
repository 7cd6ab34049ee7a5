package cn.com.renlaza.diandi.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import app.gesture.GestureDetector2;
import app.gesture.GestureDetectorFactory;
import app.gesture.GestureListener;

/**
 * The zoom behind PhotoView. The image is first fitted into the view by the scale type (base
 * matrix), then scaled and moved by the user (user matrix): pinch to zoom between 1x and 3x, drag
 * and fling when larger than the view, double tap to step 1x, 2x, 3x and back. The image is kept
 * centred where it is smaller than the view and edge to edge where it is larger; at a horizontal
 * edge a drag is left to the parent, so a ViewPager can turn the page. Drags, flings and pinches
 * come from app.gesture, taps and long presses from the platform GestureDetector.
 */
public class PhotoViewController implements GestureListener {
    /** Told of a single tap on the view, in view coordinates. */
    public interface PhotoViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    static final float MIN_SCALE = 1f;
    static final float MID_SCALE = 2f;
    static final float MAX_SCALE = 3f;

    final ImageView imageView;
    private final GestureDetector2 dragDetector;
    private final GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private PhotoViewTapListener tapListener;
    private FlingRunnable fling;

    PhotoViewController(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        dragDetector = GestureDetectorFactory.create(context, this);
        tapDetector = new GestureDetector(context, new TapListener());
    }

    void setOnViewTapListener(PhotoViewTapListener listener) {
        tapListener = listener;
    }

    /**
     * CENTER, CENTER_CROP, CENTER_INSIDE and FIT_XY place the image as an ImageView would; any
     * other type fits it into the centre.
     */
    void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /** Fits the current drawable to the current size again and drops the user's zoom. */
    void update() {
        Drawable d = imageView.getDrawable();
        cancelFling();
        userMatrix.reset();
        baseMatrix.reset();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() <= 0) {
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float vw = getWidth();
        float vh = getHeight();
        float scale;
        switch (scaleType) {
            case CENTER:
                baseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
                break;
            case CENTER_CROP:
                scale = Math.max(vw / dw, vh / dh);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(vw / dw, vh / dh));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
                break;
            case FIT_XY:
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.FILL);
                break;
            default:
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
                break;
        }
        applyMatrix();
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Keep the drag from the parent until the image reaches an edge (see onDrag).
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        dragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (dragDetector.isScaling()) {
            return;
        }
        userMatrix.postTranslate(dx, dy);
        applyMatrix();
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (rect != null && parent != null
                && ((rect.left >= -0.5f && dx > 0) || (rect.right <= getWidth() + 0.5f && dx < 0))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        fling = new FlingRunnable();
        fling.start((int) velocityX, (int) velocityY);
        imageView.post(fling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        zoomTo(getScale() * scaleFactor, focusX, focusY);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        userMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private int getWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        return drawMatrix;
    }

    /** Where the image is drawn now, in view coordinates; null without an image. */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Centres or clamps the image (see the class comment), then shows it. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            userMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                    correction(rect.top, rect.bottom, getHeight()));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void cancelFling() {
        if (fling != null) {
            fling.scroller.forceFinished(true);
            fling = null;
        }
    }

    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onViewTap(imageView, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            zoomTo(scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE), e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            imageView.performLongClick();
        }
    }

    /** Moves the image after a fling until the scroller stops. */
    class FlingRunnable implements Runnable {
        final OverScroller scroller = new OverScroller(imageView.getContext());
        int currentX;
        int currentY;

        void start(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll positions count from the image's left and top edges.
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            int maxX = Math.max(currentX, Math.round(rect.width() - getWidth()));
            int maxY = Math.max(currentY, Math.round(rect.height() - getHeight()));
            int minX = rect.width() > getWidth() ? 0 : currentX;
            int minY = rect.height() > getHeight() ? 0 : currentY;
            scroller.fling(currentX, currentY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void run() {
            if (fling != this || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            userMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            imageView.postOnAnimation(this);
        }
    }
}
