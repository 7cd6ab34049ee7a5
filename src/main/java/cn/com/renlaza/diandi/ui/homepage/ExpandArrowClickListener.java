/*
 * Flips a feed item's down arrow and opens the popup that lists the item's sorted circles.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class ExpandArrowClickListener implements View.OnClickListener {
    ExpandArrowClickListener(EllipsisLayoutListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The arrow turns from 0 to 180 degrees around its own centre. fillAfter keeps it pointing
        // up after the animation ends, and PopupDismissListener2 turns it back.
        RotateAnimation animUp = new RotateAnimation(
                0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animUp.setFillAfter(true);
        parent.holder.downArrow.startAnimation(animUp);
        // The arrow view is passed along with the circles so the popup is tied to that arrow.
        parent.outer.showNamePopup(parent.item.getSortedCircles(), parent.holder.downArrow);
    }

    final EllipsisLayoutListener2 parent;
}
