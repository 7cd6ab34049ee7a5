/*
 * Adds pinch detection on top of multi-touch dragging. Every touch event goes first to the
 * platform scale detector, then to the drag and fling logic, so both may report during one
 * gesture. isScaling says whether a pinch is under way.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8) public class ScalingGestureDetector extends MultiTouchGestureDetector {
    protected final ScaleGestureDetector scaleDetector;

    public ScalingGestureDetector(Context context) {
        super(context);
        ScaleGestureListener scaleListener = new ScaleGestureListener(this);
        this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override  // app.gesture.SingleTouchGestureDetector
    public boolean isScaling() {
        return this.scaleDetector.isInProgress();
    }

    @Override  // app.gesture.MultiTouchGestureDetector
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
