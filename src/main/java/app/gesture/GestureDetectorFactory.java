/*
 * Picks a detector by platform level: single-touch below API 5, multi-touch for 5 to 7, and pinch
 * scaling from 8 up. For example, level 7 gets MultiTouchGestureDetector.
 */
package app.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
    public GestureDetectorFactory() {
        super();
    }

    public static GestureDetector2 create(Context context, GestureListener listener) {
        GestureDetector2 detector = Build.VERSION.SDK_INT < 5 ? new SingleTouchGestureDetector(context) : (Build.VERSION.SDK_INT < 8 ? new MultiTouchGestureDetector(context) : new ScalingGestureDetector(context));
        detector.setListener(listener);
        return detector;
    }
}
