/*
 * Waits until the relative-circle text has been laid out, then shows the expand arrow only if that
 * text was cut off with an ellipsis. The arrow's click handler reads holder, adapter and contact
 * back through this listener.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter.ViewHolder;

class EllipsisCheckLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewHolder holder;
    final UserSpaceAdapter adapter;
    final SpaceMessage2 contact;

    EllipsisCheckLayoutListener(UserSpaceAdapter adapter, ViewHolder holder, SpaceMessage2 contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onGlobalLayout() {
        Layout l = holder.relativeCircleText.getLayout();
        // getLayout() returns null before the first layout. In that case the listener stays
        // registered and tries again on the next layout pass.
        if (l != null) {
            // Only the first line's ellipsis count is read.
            int ellispsisCount = l.getEllipsisCount(0);
            if (ellispsisCount > 0) {
                holder.downArrowContainer.setVisibility(View.VISIBLE);
                holder.downArrowContainer.setOnClickListener(new ExpandTextClickListener(this));
            } else {
                holder.downArrowContainer.setVisibility(View.GONE);
            }
            // The listener removes itself once a layout exists, so the check runs only once per
            // registration.
            holder.relativeCircleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
