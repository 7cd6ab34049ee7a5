/*
 * Click listener that dismisses the fragment's confirmation dialog, if one is open.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    DialogDismissClickListener (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // The null check makes repeated clicks harmless, and clearing the field after dismiss
        // stops a second dismiss of the same dialog.
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
    }

}
