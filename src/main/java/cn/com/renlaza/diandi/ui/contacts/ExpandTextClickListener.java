/*
 * Does the same rotate-and-popup action as ExpandArrowClickListener. Here holder, adapter and
 * message are read through the EllipsisCheckLayoutListener that created it.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class ExpandTextClickListener implements View.OnClickListener {
    final EllipsisCheckLayoutListener parent;

    ExpandTextClickListener(EllipsisCheckLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        RotateAnimation animation = new RotateAnimation(
                0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Without fill-after, the icon would return to 0 degrees when the animation finishes.
        animation.setFillAfter(true);
        parent.holder.moreRelativeIcon.startAnimation(animation);
        parent.adapter.fragment.showCirclePopup(parent.contact.getSortedCircles(), parent.holder.moreRelativeIcon);
    }
}
