/*
 * Turns a stream of single-pointer touch events into drag and fling callbacks. A press records the
 * start point and obtains a velocity tracker. Moves become drags once they pass the touch slop,
 * and a release after dragging may report a fling. Subclasses change which pointer is read by
 * overriding getX and getY.
 */
package app.gesture;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class SingleTouchGestureDetector implements GestureDetector2 {
    protected GestureListener listener;
    float lastY;
    /**
     * The fling threshold and drag slop come from ViewConfiguration, scaled for the device, in
     * pixels per second and pixels.
     */
    final float minFlingVelocity;
    final float touchSlop;
    private VelocityTracker velocityTracker;
    float lastX;
    private boolean dragging;

    @Override  // app.gesture.GestureDetector2
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public SingleTouchGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float)configuration.getScaledTouchSlop();
    }

    float getX(MotionEvent e) {
        return e.getX();
    }

    float getY(MotionEvent e) {
        return e.getY();
    }

    @Override  // app.gesture.GestureDetector2
    public boolean isScaling() {
        return false;
    }

    @Override  // app.gesture.GestureDetector2
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so a pointer down or up for an extra finger carries index bits
        // and matches no case here.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.velocityTracker = VelocityTracker.obtain();
                if(this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }
                else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                this.lastX = this.getX(event);
                this.lastY = this.getY(event);
                this.dragging = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if(this.dragging && this.velocityTracker != null) {
                    this.lastX = this.getX(event);
                    this.lastY = this.getY(event);
                    this.velocityTracker.addMovement(event);
                    // Velocity is in pixels per second, and a fling needs either axis at or above
                    // the minimum. For example, vX -1200 and vY 300 with a minimum of 50 give
                    // onFling(x, y, 1200, -300), with both components negated.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    if(Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
                    }
                }

                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = this.getX(event);
                float y = this.getY(event);
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                if(!this.dragging) {
                    // Once the distance from the last point reaches the slop, dragging starts and
                    // stays on until the next press. For example, with slop 8, a move of dx 6 and
                    // dy 8 gives distance 10, so onDrag(6, 8) reports the whole movement so far,
                    // because lastX and lastY advance only while dragging.
                    this.dragging = FloatMath.sqrt(dx * dx + dy * dy) >= this.touchSlop;
                }

                if(this.dragging) {
                    this.listener.onDrag(dx, dy);
                    this.lastX = x;
                    this.lastY = y;
                    if(this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                }

                break;
            }
        }

        // Returning true for every event, the press included, lets a caller that passes this
        // result on keep receiving the rest of the gesture.
        return true;
    }
}
