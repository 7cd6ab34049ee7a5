/*
 * Turns horizontal drags on a text view into swipe calls on the fragment: the start x is recorded
 * on down, sentFlag is raised once the drag passes 5 dp, and while it is raised each move reports
 * the offset to onSwipeMove, with a final call on up or cancel.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

class SwipeTouchListener implements View.OnTouchListener {
    final CircleChatFragment fragment;
    float downX;
    final EmojiconTextView textView;

    SwipeTouchListener(CircleChatFragment fragment, EmojiconTextView textView) {
        this.fragment = fragment;
        this.textView = textView;
        this.downX = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.sentFlag = false;
                downX = motionEvent.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                if (fragment.sentFlag) {
                    fragment.onSwipeMove(textView, (int) (downX - motionEvent.getRawX()), false);
                }
                downX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a recorded start takes the current x as the start.
                if (downX <= 0) {
                    downX = motionEvent.getRawX();
                }
                // A positive diff means a leftward drag, e.g. start 300 and current 280 gives 20.
                int diff = (int) (downX - motionEvent.getRawX());
                if (Math.abs(diff) > fragment.dpToPx(5)) {
                    fragment.sentFlag = true;
                }
                if (fragment.sentFlag) {
                    fragment.onSwipeMove(textView, diff, true);
                }
                // Move events are consumed; the others return false so click and long-click still
                // fire and read sentFlag.
                return true;
            default:
                if (fragment.sentFlag) {
                    fragment.onSwipeMove(textView, (int) (downX - motionEvent.getRawX()), false);
                }
                downX = 0;
                break;
        }
        return false;
    }
}
