/*
 * Extends single-touch dragging to several fingers by following one active pointer. Each event
 * first updates the active pointer id, then finds that pointer's index in this event, then passes
 * to the base class. The base class's getX and getY calls land in the overrides here.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import cn.com.renlaza.diandi.widget.photoview.PointerUtils;

@TargetApi(5) public class MultiTouchGestureDetector extends SingleTouchGestureDetector {
    private int activePointerId;
    private int activePointerIndex;

    public MultiTouchGestureDetector(Context context) {
        super(context);
        this.activePointerId = -1;
        this.activePointerIndex = 0;
    }

    @Override  // app.gesture.SingleTouchGestureDetector
    float getX(MotionEvent e) {
        try {
            // If the stored index is rejected, for instance -1 when the active id is not found,
            // the catch falls back to the first pointer.
            return e.getX(this.activePointerIndex);
        }
        catch(Exception ex) {
            return e.getX();
        }
    }

    @Override  // app.gesture.SingleTouchGestureDetector
    float getY(MotionEvent e) {
        try {
            return e.getY(this.activePointerIndex);
        }
        catch(Exception ex) {
            return e.getY();
        }
    }

    @Override  // app.gesture.SingleTouchGestureDetector
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 strips the pointer index bits, so a pointer-up event can match its
        // case.
        switch(event.getAction() & 255) {
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = PointerUtils.getPointerIndex(event.getAction());
                if(event.getPointerId(pointerIndex) == this.activePointerId) {
                    // When the active finger lifts, the other of the first two pointers takes
                    // over; lifting index 0 makes index 1 active. lastX and lastY are reset to
                    // that pointer so the next drag delta does not jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: 
            case MotionEvent.ACTION_UP: {
                this.activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.activePointerId = event.getPointerId(0);
                break;
            }
        }

        // With no active pointer, fall back to the first pointer
        this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
        return super.onTouchEvent(event);
    }
}
