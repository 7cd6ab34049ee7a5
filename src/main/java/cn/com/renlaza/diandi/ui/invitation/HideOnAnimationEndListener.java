/*
 * Hides the invitation result container only once its animation ends, so the container stays
 * visible while the animation plays. GONE also frees the space it took in the layout.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

    final UseDiandiInvitationCodeActivity activity;
    HideOnAnimationEndListener(UseDiandiInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.invitationResultContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
