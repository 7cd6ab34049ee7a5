/*
 * Click handler that dismisses the owner's delete dialog if one exists. The reference is kept, so
 * it stays set after dismissal.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final ItemDetailFragment owner;

    PopupDismissListener(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.deleteDialog != null) {
            owner.deleteDialog.dismiss();
        }
    }
}
