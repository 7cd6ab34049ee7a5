package cn.com.renlaza.diandi.ui.homepage;

import android.animation.ValueAnimator;
import android.widget.TextView;

class ShrinkWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleChatFragment fragment;
    final TextView view;

    ShrinkWidthListener(CircleChatFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

        // The animated value must print as an integer, because Integer.valueOf rejects a decimal
        // string.
        view.setWidth(Integer.valueOf(animator.getAnimatedValue().toString()));
    }
}
