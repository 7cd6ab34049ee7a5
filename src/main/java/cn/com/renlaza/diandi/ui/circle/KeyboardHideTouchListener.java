/*
 * While a drag is under way on the touched view, calls StringUtils.hideKeyboard with the search
 * page's result list on every ACTION_MOVE. All other touch actions are ignored.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final SearchPageActivity activity;

    KeyboardHideTouchListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                StringUtils.hideKeyboard(activity.resultList);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still scrolls normally.
        return false;
    }
}
