/*
 * Click handler that dismisses the space fragment's confirm dialog if one is showing. It then
 * clears the reference so later checks find no dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ClosePopupClickListener2 implements View.OnClickListener {
    final CircleSpaceFragment owner;
    ClosePopupClickListener2(CircleSpaceFragment fragment) {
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
