/*
 * Click handler that hides, rather than dismisses, the fragment's bind-phone dialog, so the dialog
 * can be shown again.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class HideDialogClick implements View.OnClickListener {
    final ItemDetailFragment fragment;

    HideDialogClick(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bindPhoneDialog.hide();
    }
}
