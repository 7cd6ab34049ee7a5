/*
 * Long-click handler on a feed item's message text that opens the adapter's copy options for the
 * text shown at that moment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class CopyLongClickListener implements View.OnLongClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder;

    CopyLongClickListener(CircleSpaceFragment.SpaceFeedAdapter outer,
                          CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Display copy dialog
        String text = holder.msgContent.getText().toString();
        outer.showCopyOptions(text);
        // Returning true consumes the long press, so the view's normal click is not fired when the
        // finger lifts.
        return true;
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
