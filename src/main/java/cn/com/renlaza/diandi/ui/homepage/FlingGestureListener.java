/*
 * Gesture listener that hides the side menu when the user flings to the right.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    FlingGestureListener(FlingTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal travel counts: the end point must be more than 200 pixels right of the
        // start. Leftward or vertical flings are ignored.
        if (e2.getX() - e1.getX() > 200) {
            parent.activity.hideMenu();
        }
        // Returning false leaves the fling unconsumed, which does not matter here because
        // FlingTouchListener already consumes every touch.
        return false;
    }

    final FlingTouchListener parent;
}
