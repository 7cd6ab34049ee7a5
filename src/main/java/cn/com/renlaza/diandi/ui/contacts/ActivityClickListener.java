/*
 * Click handler that asks the owning AddContactActivity to show its invitation dialog on every
 * click; it holds no other state.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    ActivityClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showInvitationDialog();
    }
}
