/*
 * Toggles the activity-type checkbox and isActivityCircle together, fading the detail options
 * panel out when unchecking and showing it with a slide when checking.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import com.nineoldandroids.animation.ObjectAnimator;

class TogglePanelClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    TogglePanelClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The checkbox state decides the direction, and the flag is set to match it on each
        // branch.
        if (owner.activityTypeCheck.isChecked()) {
            owner.activityTypeCheck.setChecked(false);
            owner.isActivityCircle = false;
            // Fade the panel out; the listener hides it once the animation ends
            ObjectAnimator animator = ObjectAnimator.ofFloat(owner.detailOptionsContainer, "alpha", new float[]{1.0F, 0.0F}).setDuration(300);
            animator.addListener(new TogglePanelAnimatorListener(this));
            animator.start();
        } else {
            owner.activityTypeCheck.setChecked(true);
            owner.isActivityCircle = true;
            owner.detailOptionsContainer.setVisibility(View.VISIBLE);
            // Slides in from 100 dp above its place, e.g. from -200 px to 0 at density 2.0, over
            // 300 ms; the alpha was reset to 1 after the last fade.
            ObjectAnimator.ofFloat(owner.detailOptionsContainer, "translationY", new float[]{-owner.dpToPx(100), 0.0F}).setDuration(300).start();
        }
    }
}
