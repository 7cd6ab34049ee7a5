/*
 * Touch handler on the chat history that turns downward drags into actions. A press hides all
 * panels and records the start Y. During a move, a pull down past the threshold either hides the
 * keyboard and the open panels or loads older history when the list is at its top. The keyboard
 * case applies when the keyboard is shown and the pull exceeds twice the threshold. startY is
 * reset after each action so one drag can trigger again, and returning false leaves the event to
 * the view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import am.h_2;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class HomeTouchListener implements OnTouchListener {

    final CircleChatFragment outer;
    float startY;
    float deltaY;

    HomeTouchListener(final CircleChatFragment fragment) {
        outer = fragment;
        startY = 0;
        deltaY = 0;
        threshold = 30;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            outer.hideAllPanels();

            startY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A startY of 0 means no press was recorded, since ACTION_UP resets it, so the first
            // move becomes the reference.
            if (startY == 0) {
                startY = event.getRawY();
            }
            // A positive deltaY means the finger moved up, and such moves do nothing.
            deltaY = startY - event.getRawY();
            if (deltaY > 0) {

            } else if (-deltaY > outer.dpToPx(threshold)) {
                if (outer.isKeyboardShown()) {
                    // With threshold 30 the keyboard is only hidden after a pull of twice
                    // dpToPx(30) pixels, so a shorter pull leaves it shown.
                    if (-deltaY > outer.dpToPx(threshold) * 2) {
                        StringUtils.hideKeyboard(outer.inputEdit);
                        if (outer.bottomOptionsContainer.getVisibility() != View.GONE) {
                            outer.resetOperationIndicator();
                            outer.bottomOptionsContainer.setVisibility(View.GONE);
                        }
                        if (outer.emojiAppendContainer.getVisibility() != View.GONE) {
                            h_2.a(outer.activity).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(outer.emojiIndicator);
                            outer.emojiAppendContainer.setVisibility(View.GONE);
                        }
                        startY = event.getRawY();
                    }
                } else {
                    // History loads only when the first row is visible and no load is running;
                    // resetting startY afterwards needs a fresh pull before the next load.
                    if (outer.historyList.getFirstVisiblePosition() == 0 && !outer.loadingHistory) {
                        outer.loadMoreHistory();
                        startY = event.getRawY();
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            startY = 0;
        }
        return false;
    }

    /**
     * Distance in dp; it goes through dpToPx before being compared with pixel deltas from getRawY.
     */
    final int threshold;
}
