/*
 * Shows or hides the activity header in response to vertical swipes on the feed list. A swipe is
 * tracked only from a down event when the list holds more than ten items and its first visible
 * position is above 5. A startY of 0 means tracking is off. The listener always returns false, so
 * the list still scrolls normally.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

class ListSwipeTouchListener implements View.OnTouchListener
{
    /**
     * Raw screen Y of the current swipe origin; 0 means no swipe is being tracked.
     */
    float startY;
    float startX;
    final CircleSpaceFragment fragment;

    ListSwipeTouchListener(CircleSpaceFragment fragment)
    {
        this.fragment = fragment;
        this.startY = 0.0F;
        this.startX = 0.0F;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction())
        {
        // ACTION_DOWN either records the origin or clears it.
        case 0:
            // only track swipes once the list is scrolled well down
            if ((ListSwipeTouchListener.this.fragment.feedItems.size() <= 10) || (ListSwipeTouchListener.this.fragment.listView.getFirstVisiblePosition() <= 5)) {
                ListSwipeTouchListener.this.startY = 0.0F;
                ListSwipeTouchListener.this.startX = 0.0F;
            } else {
                ListSwipeTouchListener.this.startY = motionEvent.getRawY();
                ListSwipeTouchListener.this.startX = motionEvent.getRawX();
            }
            break;
        case 2:
            // ACTION_MOVE acts only while an origin is recorded.
            if (ListSwipeTouchListener.this.startY > 0.0F)
            {
                float y = motionEvent.getRawY();
                float x = ListSwipeTouchListener.this.startX - motionEvent.getRawX();
                // Horizontal drift under 50 dp counts as a vertical swipe. Larger drift moves the
                // origin to the current point instead, so a sideways motion restarts the
                // measurement.
                if (Math.abs(x) < ListSwipeTouchListener.this.fragment.dpToPx(50))
                {
                    // a vertical swipe shows or hides the header
                    float dist = y - ListSwipeTouchListener.this.startY;
                    // Needs more than 80 raw pixels of vertical travel. For example, a start at
                    // 500 and a move to 600 give dist 100, which shows the header; 500 to 390
                    // gives -110, which hides it. The origin is not reset afterwards, and the
                    // isHeaderShown checks keep further movement from repeating the call.
                    if (Math.abs(dist) > 80.0F)
                        if (dist > 0.0F)
                        {
                            if (!ListSwipeTouchListener.this.fragment.activity.isHeaderShown()) {
                                ListSwipeTouchListener.this.fragment.activity.showHeader();
                            }
                        }
                        else
                        {
                            if (ListSwipeTouchListener.this.fragment.activity.isHeaderShown()) {
                                ListSwipeTouchListener.this.fragment.activity.hideHeader();
                            }
                        }
                }
                else {
                    ListSwipeTouchListener.this.startY = motionEvent.getRawY();
                    ListSwipeTouchListener.this.startX = motionEvent.getRawX();
                }
            }
            break;
        // Up, cancel and every other action end tracking.
        default:
            ListSwipeTouchListener.this.startY = 0.0F;
            ListSwipeTouchListener.this.startX = 0.0F;
        }

        return false;
    }
}
