/*
 * When the popup's closing animation ends, hides popupView (8 is View.GONE) and clears
 * currentAnimator, so no animator is recorded as running.
 */
package cn.com.renlaza.diandi.ui.homepage;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class PopupDismissListener3 extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.host.activity.popupView.setVisibility(8);
        this.host.activity.currentAnimator = null;
    }

    final SingleCircleActivity2.CirclePopupHost host;

    PopupDismissListener3(SingleCircleActivity2.CirclePopupHost circlePopupHost) {
        this.host = circlePopupHost;
    }
}
