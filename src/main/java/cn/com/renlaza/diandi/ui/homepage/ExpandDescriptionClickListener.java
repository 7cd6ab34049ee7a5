/*
 * Click handler, built by EllipsisLayoutListener, that rotates the expand icon 180 degrees about
 * its centre and opens the adapter's circle list for the status, anchored to that icon.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class ExpandDescriptionClickListener implements View.OnClickListener {

    final EllipsisLayoutListener parent;
    
    ExpandDescriptionClickListener(EllipsisLayoutListener hd1) {
        parent = hd1;
    }
    
    @Override
    public void onClick(View v) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after holds the icon at 180 degrees after the animation ends, and each click starts
        // again from 0.
        rotateAnimation.setFillAfter(true);
        parent.holder.expandIcon.startAnimation(rotateAnimation);
        parent.owner.showCircleList(parent.status.getSortedCircles(), parent.holder.expandIcon);
    }

}
