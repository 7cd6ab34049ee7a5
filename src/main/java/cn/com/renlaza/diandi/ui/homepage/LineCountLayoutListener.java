/*
 * Global-layout listener that decides, once a feed message has been laid out, whether it is long
 * enough to fold. Messages over five lines get the "view whole content" control and the pinned
 * flag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpaceMessage2 item;
    final CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder;

    LineCountLayoutListener(CircleSpaceFragment.SpaceFeedAdapter outer,
                            CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder, SpaceMessage2 item) {
        this.outer = outer;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onGlobalLayout() {
        Layout layout = holder.msgContent.getLayout();
        if (layout != null) {
            // Liked is set on every measured item whatever its length, the same as in
            // ExpandTextClickListener3.
            item.setLiked(true);
            int count = layout.getLineCount();
            // 5 is the threshold: for example, 6 lines sets pinned and shows the control, while 5
            // or fewer clears pinned and leaves the control as it was.
            if (count > 5) {
                item.setPinned(true);
                holder.viewWholeContent.setVisibility(View.VISIBLE);
            } else {
                item.setPinned(false);
            }
            // The listener removes itself after the first measured layout so the check runs once.
            // A null layout keeps it registered for the next pass.
            holder.msgContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
