/*
 * Forwards a click to the owning fragment's forward picker, passing its current detail and the
 * clicked view as the anchor.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class CommentMenuClickListener implements View.OnClickListener {
    private final ItemDetailFragment owner;

    CommentMenuClickListener(ItemDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.showForwardPicker(this.owner.detail, view);
    }
}
