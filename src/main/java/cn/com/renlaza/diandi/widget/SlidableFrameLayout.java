/*
 * Turns horizontal drags into slide callbacks on a SlideScrollListener. Each event first goes
 * through a GestureDetector, whose result is kept in intercepted; onInterceptTouchEvent then takes
 * the stream from children when that flag is set, and onTouchEvent reports start, offset from an
 * anchor x, and end. The dragging flag and startX anchor are shared by these methods and reset
 * when a gesture ends.
 */
package cn.com.renlaza.diandi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidableFrameLayout extends FrameLayout {
    /**
     * Must be set before any slide can start: the intercept, move and up paths call it without a
     * null check.
     */
    SlideScrollListener scrollListener = null;
    GestureDetector gestureDetector = null;
    boolean intercepted = false;
    boolean dragging = false;
    float startX = 0.0f;

    public SlidableFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public SlidableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnScrollListener(SlideScrollListener l) {
        scrollListener = l;
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureEdgeListener(this));
    }

    // The gesture detector decides whether the following events get intercepted.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        intercepted = gestureDetector.onTouchEvent(ev);
        // Dispatch runs before onInterceptTouchEvent for the same event, so the flag is already
        // current when interception is decided.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A slide taken over from a child starts here; its first move takes the anchor.
        if (intercepted && !dragging) {
            scrollListener.onSlideStart();
            dragging = true;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning true claims the gesture so later moves and the up arrive here; if the
                // listener refuses, the down goes unclaimed.
                if (scrollListener != null && scrollListener.canSlide()) {
                    startX = ev.getRawX();
                    scrollListener.onSlideStart();
                    dragging = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    if (startX == 0f) {
                        startX = ev.getRawX();
                    }
                    // Example: anchor at raw x 100, finger at 160 gives onSlide(60), at 40 gives
                    // onSlide(-60); the cast drops fractions, so 59.7 becomes 59.
                    float deltaX = ev.getRawX() - startX;
                    scrollListener.onSlide((int)deltaX);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Cancel ends the slide the same way as up, so a parent taking the stream still gets
            // onSlideEnd.
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    dragging = false;
                    // Zeroing the anchor makes the next slide taken over from a child re-anchor on
                    // its first move.
                    startX = 0f;
                    scrollListener.onSlideEnd();
                }
                break;
            }
        }
        // Only a claimed down returns true; moves and ups report false even while dragging.
        return false;
    }

}
