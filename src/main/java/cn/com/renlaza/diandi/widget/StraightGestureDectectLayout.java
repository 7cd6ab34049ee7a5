/*
 * Watches touches on their way to the children and reports mostly vertical swipes as onSwipeUp or
 * onSwipeDown, while leaving interception to the superclass. The triggered flag makes the
 * callbacks alternate: up fires only when not triggered and down only when triggered. Touches that
 * start near the bottom of the screen and mostly horizontal moves are ignored.
 */
package cn.com.renlaza.diandi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class StraightGestureDectectLayout extends FrameLayout {

    /**
     * Must be set before a vertical move passes the threshold, since it is called without a null
     * check.
     */
    StraightGestureListener listener = null;

    public StraightGestureDectectLayout(Context context) {
        super(context);
    }

    public StraightGestureDectectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StraightGestureDectectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(StraightGestureListener l) {
        listener = l;
    }

    /**
     * Compared in pixels against the converted vertical offset.
     */
    final int threshold = 10;
    float startY = 0;
    float startX = 0;
    float deltaY = 0;
    boolean triggered = false;
    float bottomDistance = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = ev.getRawX();
                startY = ev.getRawY();
                // Pixels from the touch point down to the bottom of the screen.
                bottomDistance = getResources().getDisplayMetrics().heightPixels - startY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                startX = 0;
                startY = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // On a density of 2.0 the limit is 50, so a touch starting fewer than 50 px from
                // the bottom gives no swipe callbacks for that gesture.
                if (bottomDistance < pxToDp(100)) {
                    break;
                }

                // Example: moving 30 px sideways and 10 px down counts as horizontal and is
                // skipped.
                boolean touchedX = Math.abs(startX - ev.getRawX()) > Math.abs(startY - ev.getRawY());
                if (touchedX) {
                } else {
                    deltaY = ev.getRawY() - startY;

                    // Example on density 2.0: finger from raw y 500 to 494 gives deltaY -6,
                    // converted to -12, which passes -10 and fires a swipe up if not already
                    // triggered.
                    if (dpToPx((int)deltaY) <= -threshold && !triggered) {
                        triggered = true;
                        listener.onSwipeUp();
                    } else if (dpToPx((int)deltaY) > threshold && triggered) {
                        triggered = false;
                        listener.onSwipeDown();
                    }

                    // Moving the anchor with the finger measures a later reversal from the
                    // furthest point reached, so turning back past the threshold fires at once.
                    if ((triggered && dpToPx((int)deltaY) <= -threshold) || (!triggered && dpToPx((int)deltaY) > 0)) {
                        startY = ev.getRawY();
                    }
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private float pxToDp(int px) {
        // Math.round yields an int here, widened to float on return.
        return Math.round(px / getResources().getDisplayMetrics().density);
    }

    private int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

}
