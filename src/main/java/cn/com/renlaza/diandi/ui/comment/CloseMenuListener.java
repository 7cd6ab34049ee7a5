/*
 * Click handler that dismisses the owner's open share dialog, if any, and clears the reference so
 * later null checks see no dialog.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class CloseMenuListener implements View.OnClickListener {
    final ItemDetailFragment owner;

    CloseMenuListener(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.shareDialog != null) {
            owner.shareDialog.dismiss();
            owner.shareDialog = null;
        }
    }
}
