/*
 * Passes each touch on the view to the activity's onContentTouched hook.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final PublishSpaceStatusActivity2 activity;

    HideKeyboardTouchListener(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onContentTouched();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
