/*
 * Lets a tap anywhere on a contact row flip that row's check box, using the view holder captured
 * when the listener is built.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {

    SendInvitationActivity.ContactListAdapter parent;
    SendInvitationActivity.ContactListAdapter.ContactViewHolder holder;
    CheckBoxToggleListener(SendInvitationActivity.ContactListAdapter parent,
                           SendInvitationActivity.ContactListAdapter.ContactViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // setChecked notifies the box's OnCheckedChangeListener whenever the state actually
        // changes.
        this.holder.checkBox.setChecked(
                !this.holder.checkBox.isChecked());
    }
}
