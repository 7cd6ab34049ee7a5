/*
 * On click, turns the item's down arrow half a turn and asks the adapter to show a popup of the
 * item's sorted circles, anchored to that arrow.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.animation.RotateAnimation;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class RotateArrowListener implements View.OnClickListener {
	final CircleSpaceFragment.SpaceFeedAdapter owner;
	final CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder;
	final SpaceMessage2 item;

	RotateArrowListener(CircleSpaceFragment.SpaceFeedAdapter feedAdapter, CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder, SpaceMessage2 spaceMessage2) {
		this.owner = feedAdapter;
		this.holder = holder;
		this.item = spaceMessage2;
	}

	@Override
	public void onClick(View v) {
		// rotate the arrow and show the drop down
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        // Pivot type 1 is relative to the view itself, so 0.5f, 0.5f rotates about the arrow's
        // centre. Fill-after keeps the arrow at 180 degrees when the animation ends.
        rotateAnimation.setFillAfter(true);
        holder .downArrow.startAnimation(rotateAnimation);

		owner.showNamePopup(item.getSortedCircles(), holder.downArrow);
	}
}
