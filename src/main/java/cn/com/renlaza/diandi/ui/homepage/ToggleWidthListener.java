package cn.com.renlaza.diandi.ui.homepage;

import android.animation.ValueAnimator;
import android.widget.TextView;

class ToggleWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleChatFragment fragment;
    final TextView view;

    ToggleWidthListener(CircleChatFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // A float animated value such as "12.5" would throw NumberFormatException here.
        view.setWidth(Integer.valueOf(animator.getAnimatedValue().toString()));
    }
}
