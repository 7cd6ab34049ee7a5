/*
 * Switches the circle content between expanded and collapsed on click, ignoring taps while
 * animating is set. Each branch changes the content first, then updates the toggle to match.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ToggleStateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (!this.activity.animating) {
            if (this.activity.expanded) {
                this.activity.collapseContent();
                this.activity.updateCollapsedToggle();
            } else {
                this.activity.expandContent();
                this.activity.updateExpandedToggle();
            }
        }
    }

    final SingleCircleActivity2 activity;

    ToggleStateClickListener(SingleCircleActivity2 p1) {
        this.activity = p1;
    }
}
