/*
 * Drives a text view's width from an animator; each frame's value is turned into an int through
 * its string form, so the animator must produce whole numbers.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.animation.ValueAnimator;
import android.widget.TextView;

class ExpandWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleChatFragment fragment;
    final TextView view;

    ExpandWidthListener(CircleChatFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.setWidth(Integer.valueOf(animator.getAnimatedValue().toString()));
    }
}
