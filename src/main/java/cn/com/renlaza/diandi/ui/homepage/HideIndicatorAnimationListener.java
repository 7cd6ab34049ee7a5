/*
 * Hides the new-space notice when its animation ends, using INVISIBLE so the view keeps its place
 * in the layout.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.animation.Animation;

class HideIndicatorAnimationListener implements Animation.AnimationListener {
    final HomeSpaceFragment owner;

    HideIndicatorAnimationListener(HomeSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.newSpaceNotice.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
