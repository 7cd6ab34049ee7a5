/*
 * Touch listener that hides or shows the activity's bottom bar from vertical drags on the home
 * list. A down event records the raw start point only when the list has more than 10 items and the
 * first visible position is beyond 5. Otherwise it stores 0, which turns tracking off for that
 * gesture. It always returns false, so the list still handles the touch.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final HomeSpaceFragment homeFragment;
    /**
     * Raw Y of the gesture start; 0 means the gesture is not tracked.
     */
    float lastTouchY;
    float lastTouchX;

    /* Constructor. */

    ListTouchListener(HomeSpaceFragment homeFragment)
    {
        this.homeFragment = homeFragment;
        lastTouchY = 0;
        lastTouchX = 0;
    }

    /* Override methods. */

    @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (homeFragment.spaceItems.size() <= 10 || homeFragment.listView.getFirstVisiblePosition() <= 5) {
                    lastTouchY = 0;
                    lastTouchX = 0;
                } else {
                    lastTouchY = event.getRawY();
                    lastTouchX = event.getRawX();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (lastTouchY > 0) {
                    float disY = event.getRawY() - lastTouchY;
                    float disX = event.getRawX() - lastTouchX;
                    // A drag counts only while horizontal travel stays under 50 dp and vertical
                    // travel exceeds 80 dp. Downward travel hides the bar and upward travel shows
                    // it.
                    if (Math.abs(disX) < homeFragment.dpToPx(50)) {
                        if (Math.abs(disY) > homeFragment.dpToPx(80)) {
                            if (disY > 0) {
                                if (!homeFragment.activity.isHidden()) { homeFragment.activity.hideBottomBar(); }
                            } else {
                                if (homeFragment.activity.isHidden()) { homeFragment.activity.showBottomBar(); }
                            }
                        }
                    } else {
                        // When horizontal travel reaches 50 dp or more, the start point moves to
                        // the current position, so vertical distance is measured afresh from here.
                        lastTouchY = event.getRawY();
                        lastTouchX = event.getRawX();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                // Up, cancel and any other action end tracking.
                lastTouchY = 0;
                lastTouchX = 0;
        }
        return false;
    }
}
