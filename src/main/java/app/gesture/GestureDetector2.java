/*
 * Contract for detectors that consume touch events, report to a listener, and flag pinching.
 */
package app.gesture;

import android.view.MotionEvent;

public interface GestureDetector2 {
    public abstract boolean isScaling();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void setListener(GestureListener listener);
}
