/*
 * Decides, once the post text has been laid out, whether it is long enough to need an expand
 * button, and records the result on the item through setLiked and setPinned.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class CollapseTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;
    final SpaceMessage2 item;

    CollapseTextLayoutListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, HomeSpaceFragment.SpaceAdapter.ViewHolder holder, SpaceMessage2 item) {
        this.spaceAdapter = spaceAdapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onGlobalLayout() {
        Layout layout = holder.contentView.getLayout();
        // Before the first layout pass getLayout returns null; the listener then stays registered
        // and tries again on the next pass.
        if (layout != null) {
            item.setLiked(true);
            // 仅在layout加载完毕后才显示更多按钮
            if (layout.getLineCount() > 5) {
                // More than five lines, e.g. seven, marks the item pinned and shows the expand
                // button; five or fewer sets pinned false and leaves the button's visibility as it
                // was.
                item.setPinned(true);
                holder.expandView.setVisibility(View.VISIBLE);
            } else {
                item.setPinned(false);
            }
            // Removing itself makes the check run only once, on the first pass that has a layout.
            holder.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
