/*
 * Global-layout listener that checks after layout whether a feed item's first related-circle line
 * was cut off. If it was, the listener shows a down arrow that opens the full list of circles.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class EllipsisLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpaceMessage2 item;
    final CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder;

    EllipsisLayoutListener2(CircleSpaceFragment.SpaceFeedAdapter outer,
                            CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder, SpaceMessage2 item) {
        this.outer = outer;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onGlobalLayout() {
        Layout layout = holder.firstRelativeCircle.getLayout();
        if (layout != null) {
            int ellipsisCount = layout.getEllipsisCount(0);
            if (ellipsisCount > 0) {
                // expandable circle
                holder.downArrowContainer.setVisibility(View.VISIBLE);
                // Each arrow click gets a listener tied to this listener's holder and item, so the
                // popup lists this item's circles.
                holder.downArrowContainer.setOnClickListener(new ExpandArrowClickListener(this));
            } else {
                holder.downArrowContainer.setVisibility(View.GONE);
            }
            // The listener removes itself only once a layout exists. If the layout is still null,
            // it stays registered and tries again on the next pass.
            holder.firstRelativeCircle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
