/*
 * Expands a collapsed post on click by hiding the expand button and removing the line limit on the
 * content view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Layout;
import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ExpandTextClickListener2 implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;
    final SpaceMessage2 item;

    ExpandTextClickListener2(HomeSpaceFragment.SpaceAdapter spaceAdapter, HomeSpaceFragment.SpaceAdapter.ViewHolder holder, SpaceMessage2 item) {
        this.spaceAdapter = spaceAdapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.expandView.setVisibility(View.GONE);
        holder.contentView.setMaxLines(Integer.MAX_VALUE);
        Layout layout = holder.contentView.getLayout();
        // Item flags change only when a layout exists: setLiked(true) is set, and pinned is
        // cleared only at five lines or fewer, so e.g. eight lines leaves pinned as it was.
        if (layout != null) {
            int lineCount = layout.getLineCount();
            item.setLiked(true);
            if (lineCount <= 5) {
                item.setPinned(false);
            }
        }
    }
}
