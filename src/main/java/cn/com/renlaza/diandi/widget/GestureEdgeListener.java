package cn.com.renlaza.diandi.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Decides for a SlidableFrameLayout when a touch becomes its slide: once it scrolls more
 * sideways than up or down and the layout's listener allows sliding. Until then the children
 * keep the touch.
 */
class GestureEdgeListener extends GestureDetector.SimpleOnGestureListener {
    final SlidableFrameLayout layout;

    GestureEdgeListener(SlidableFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return e1 != null && layout.scrollListener != null && layout.scrollListener.canSlide()
                && Math.abs(e2.getRawX() - e1.getRawX()) > Math.abs(e2.getRawY() - e1.getRawY());
    }
}
