/*
 * Closes the activity's confirm dialog on click and clears the reference, so a second click finds
 * null and does nothing.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ContactHomePageActivity activity;

    DismissDialogClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
            activity.confirmDialog = null;
        }
    }
}
