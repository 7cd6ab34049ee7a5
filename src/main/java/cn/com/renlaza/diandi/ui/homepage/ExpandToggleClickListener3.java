/*
 * Click handler that does what ExpandDescriptionClickListener does but holds the adapter, view
 * holder and status itself: it rotates the expand icon half a turn and shows the status's sorted
 * circles in the adapter's circle list.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter.ViewHolder;

class ExpandToggleClickListener3 implements View.OnClickListener {
    
    final SpaceAdapter owner;
    final ViewHolder holder;
    final SpaceMessage2 status;
    
    ExpandToggleClickListener3(SpaceAdapter a_, ViewHolder a_1, SpaceMessage2 f_) {
        owner = a_;
        holder = a_1;
        status = f_;
    }

    @Override
    public void onClick(View v) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Without fill-after the icon would jump back to 0 degrees as soon as the animation
        // finished.
        rotateAnimation.setFillAfter(true);
        holder.expandIcon.startAnimation(rotateAnimation);
        owner.showCircleList(status.getSortedCircles(), holder.expandIcon);
    }
    
}
