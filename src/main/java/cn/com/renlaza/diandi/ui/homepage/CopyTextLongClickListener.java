/*
 * Copies a post's text on long press; the text is read from the holder's content view at press
 * time and handed to the adapter's copyText.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class CopyTextLongClickListener implements View.OnLongClickListener {
    final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;

    CopyTextLongClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter,
                              HomeSpaceFragment.SpaceAdapter.ViewHolder holder) {
        this.spaceAdapter = spaceAdapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // 复制文本
        spaceAdapter.copyText(holder.contentView.getText().toString());
        // Returning true consumes the long press, so no click fires when the finger lifts.
        return true;
    }
}
