/*
 * Closes the adapter's share dialog on click and clears the field, so later null checks see no
 * dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;

    DismissDialogListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter) {
        this.owner = homeFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.shareDialog != null) {
            this.owner.shareDialog.dismiss();
            // Nulling after dismiss makes a repeated click do nothing.
            this.owner.shareDialog = null;
        }
    }
}
