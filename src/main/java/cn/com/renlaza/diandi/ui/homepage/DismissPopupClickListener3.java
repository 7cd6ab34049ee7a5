/*
 * Click handler that closes the space fragment's confirm dialog, if present. It nulls the field so
 * no stale dialog is dismissed twice.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DismissPopupClickListener3 implements View.OnClickListener {
    final CircleSpaceFragment owner;
    DismissPopupClickListener3(CircleSpaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
    }
}
