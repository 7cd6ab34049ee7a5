/*
 * Marks a swipe as finished in the swiped state: when the animator ends, the shared fragment flags
 * become swipeAnimating false and leftSwiped true.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndMarkListener extends AnimatorListenerAdapter {
    final CircleChatFragment fragment;

    AnimationEndMarkListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        fragment.swipeAnimating = false;
        fragment.leftSwiped = true;
    }
}
