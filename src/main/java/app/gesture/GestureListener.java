/*
 * Callbacks for drag deltas, a fling's start point and velocity, and pinch scale about a focus
 * point.
 */
package app.gesture;

public interface GestureListener {
    public abstract void onDrag(float dx, float dy);

    public abstract void onFling(float startX, float startY, float velocityX, float velocityY);

    public abstract void onScale(float scaleFactor, float focusX, float focusY);
}
