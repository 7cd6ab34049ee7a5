/*
 * Returns the fragment to the unswiped state when its animator ends by clearing both
 * swipeAnimating and leftSwiped, the counterpart of the end-mark listener.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndResetListener extends AnimatorListenerAdapter {
    final CircleChatFragment fragment;

    AnimationEndResetListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        fragment.swipeAnimating = false;
        fragment.leftSwiped = false;
    }
}
