/*
 * Expands a collapsed feed message to show its full text when the "view whole content" control is
 * tapped.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Layout;
import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ExpandTextClickListener3 implements View.OnClickListener {
    final SpaceMessage2 item;

    ExpandTextClickListener3(CircleSpaceFragment.SpaceFeedAdapter outer,
                             CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder, SpaceMessage2 item) {
        this.outer = outer;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.viewWholeContent.setVisibility(View.GONE);
        // Removing the line cap lets the text grow to its full height.
        holder.msgContent.setMaxLines(Integer.MAX_VALUE);
        Layout layout = holder.msgContent.getLayout();
        // If the text has no layout yet, the item's flags are left unchanged.
        if (layout != null) {
            int count = layout.getLineCount();
            item.setLiked(true);
            // The 5-line threshold matches LineCountLayoutListener, which set pinned for longer
            // texts. Pinned is cleared only when the text now fits in 5 lines.
            if (count <= 5) {
                item.setPinned(false);
            }
        }
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
    final CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder;
}
