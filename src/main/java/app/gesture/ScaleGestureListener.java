/*
 * Adapts the platform ScaleGestureDetector callbacks to the owner's GestureListener, passing each
 * finite scale factor together with its focus point.
 */
package app.gesture;

import android.view.ScaleGestureDetector;

class ScaleGestureListener implements android.view.ScaleGestureDetector.OnScaleGestureListener {
    final ScalingGestureDetector owner;

    ScaleGestureListener(ScalingGestureDetector owner) {
        this.owner = owner;
    }

    @Override  // android.view.ScaleGestureDetector$OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector detector) {
        boolean result;
        float sf = detector.getScaleFactor();
        // NaN or infinite factors are not forwarded. Returning false marks the event unhandled, so
        // the detector keeps accumulating until a usable factor arrives.
        if(Float.isNaN(sf) || Float.isInfinite(sf)) {
            result = false;
        }
        else {
            this.owner.listener.onScale(sf, detector.getFocusX(), detector.getFocusY());
            result = true;
        }

        return result;
    }

    @Override  // android.view.ScaleGestureDetector$OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override  // android.view.ScaleGestureDetector$OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
