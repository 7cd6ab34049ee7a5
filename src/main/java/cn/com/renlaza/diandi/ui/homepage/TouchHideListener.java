/*
 * Moves focus to the comment box on every touch event, of any kind, and returns false so the
 * touched view still handles the event itself.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener
{
    final CircleSpaceFragment fragment;

    TouchHideListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        this.fragment.focusCommentBox();
        return false;
    }
}
