/*
 * On click, dismisses the activity's channel dialog if the field is set and then nulls it, so a
 * repeated click does nothing.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final AddContactActivity activity;

    DialogDismissListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.channelDialog != null) {
            activity.channelDialog.dismiss();
            activity.channelDialog = null;
        }
    }
}
