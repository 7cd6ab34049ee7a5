package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class CopyLongClickListener implements View.OnLongClickListener {
    final SpaceFeedFragment.SpaceFeedAdapter.SpaceItemHolder holder;

    CopyLongClickListener(SpaceFeedFragment.SpaceFeedAdapter outer,
                          SpaceFeedFragment.SpaceFeedAdapter.SpaceItemHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Display copy dialog
        String text = holder.msgContent.getText().toString();
        SpaceFeedFragment.SpaceFeedAdapter.showCopyOptions(outer, text);
        return true;
    }

    final SpaceFeedFragment.SpaceFeedAdapter outer;
}
