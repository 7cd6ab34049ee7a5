/*
 * Touch listener that feeds every touch on its view into a gesture detector, so a right fling can
 * close the side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class FlingTouchListener implements View.OnTouchListener {
    FlingTouchListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector is created on the first touch and stored on the activity, so later touches
        // reuse it.
        if (activity.gestureDetector == null) {
            activity.gestureDetector = new GestureDetector(activity, new FlingGestureListener(this));
        }
        activity.gestureDetector.onTouchEvent(motionEvent);
        // Returning true consumes every touch, so views underneath never receive it.
        return true;
    }

    final SingleCircleActivity2 activity;
}
