package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

/**
 * Keeps the checkbox and isEvent in step: checked means event mode with the panel shown.
 */
class TogglePanelClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    TogglePanelClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The click sets the checkbox itself, so the branch is picked from the current check
        // state.
        if (owner.activityTypeCheck.isChecked()) {
            owner.activityTypeCheck.setChecked(false);
            owner.isActivityCircle = false;
            // Fade the panel out; the listener hides it once the animation ends
            cz.h_2 animator = cz.h_2.a(owner.detailOptionsContainer, "alpha", new float[]{1.0F, 0.0F}).a(300);
            animator.a(new TogglePanelAnimatorListener(this));
            animator.a();
        } else {
            owner.activityTypeCheck.setChecked(true);
            owner.isActivityCircle = true;
            owner.detailOptionsContainer.setVisibility(View.VISIBLE);
            // Shows the panel first, then slides it down from dpToPx(100) above into place.
            cz.h_2.a(owner.detailOptionsContainer, "translationY", new float[]{-owner.dpToPx(100), 0.0F}).a(300).a();
        }
    }
}
