/*
 * Hides the soft keyboard of the address input as soon as a move gesture is seen on the view this
 * listener is attached to.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class KeyboardHideTouchListener implements View.OnTouchListener {
    final LocationSettingActivity activity;

    KeyboardHideTouchListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                StringUtils.hideKeyboard(activity.addressInput);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it, for example
        // by scrolling.
        return false;
    }
}
