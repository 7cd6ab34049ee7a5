/*
 * Completes the fade-out started by TogglePanelClickListener: once the animation ends it hides the
 * detail options panel.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

class TogglePanelAnimatorListener extends AnimatorListenerAdapter {

    final TogglePanelClickListener owner;

    TogglePanelAnimatorListener(TogglePanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE also frees the panel's layout space, which a zero alpha alone would not.
        owner.owner.detailOptionsContainer.setVisibility(View.GONE);
        // Restore full opacity for the next time the panel is shown
        ObjectAnimator.ofFloat(owner.owner.detailOptionsContainer, "alpha", new float[]{1.0F}).start();
    }
}
