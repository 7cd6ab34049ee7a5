/*
 * Closes the activity's phone dialog and clears the reference; the null check makes a second click
 * do nothing.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final AddContactActivity owner;

    DismissPopupClickListener(AddContactActivity owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.phoneDialog != null) {
            owner.phoneDialog.dismiss();
            owner.phoneDialog = null;
        }
    }
}
