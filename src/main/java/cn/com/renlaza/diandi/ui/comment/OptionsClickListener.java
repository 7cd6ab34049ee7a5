/*
 * Forwards a click to the owning fragment's reply picker, passing its current detail and the
 * clicked view as the anchor.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    private final ItemDetailFragment owner;

    OptionsClickListener(ItemDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.showReplyPicker(this.owner.detail, view);
    }
}
