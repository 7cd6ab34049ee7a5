/*
 * Click handler for forwarding from the detail screen. A forward-only message gets a short toast
 * and nothing else. Otherwise the owner's reply picker opens for the current detail, anchored to
 * the clicked view.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ForwardClickListener2 implements View.OnClickListener {
    final ItemDetailFragment owner;
    final boolean forwardOnly;

    ForwardClickListener2(ItemDetailFragment itemDetailFragment, boolean forwardOnly) {
        this.owner = itemDetailFragment;
        this.forwardOnly = forwardOnly;
    }

    @Override
    public void onClick(View view) {
        if (forwardOnly) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.forward_only_notice), 0).show();
            return;
        }
        owner.showReplyPicker(owner.detail, view);
    }
}
