/*
 * Turns the more-icon by half a turn and opens the fragment's circle popup. The popup lists the
 * message's sorted circles and is anchored to that icon.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter.ViewHolder;

class ExpandArrowClickListener implements View.OnClickListener {

    final ViewHolder holder;
    final UserSpaceAdapter adapter;
    final SpaceMessage2 contact;

    ExpandArrowClickListener(UserSpaceAdapter adapter, ViewHolder holder, SpaceMessage2 contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Rotates from 0 to 180 degrees about the icon's centre, which is 0.5 of its own width and
        // 0.5 of its own height.
        RotateAnimation animation = new RotateAnimation(
                0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the icon flipped after the animation ends, instead of snapping back to
        // 0 degrees.
        animation.setFillAfter(true);
        holder.moreRelativeIcon.startAnimation(animation);
        adapter.fragment.showCirclePopup(contact.getSortedCircles(), holder.moreRelativeIcon);
    }
}
