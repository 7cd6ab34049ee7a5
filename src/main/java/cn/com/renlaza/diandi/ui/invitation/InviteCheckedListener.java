/*
 * Keeps a contact's selected flag and the activity's list of selected circle ids in step with its
 * check box.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.widget.CompoundButton;

class InviteCheckedListener implements CompoundButton.OnCheckedChangeListener {

    SendInvitationActivity.ContactListAdapter parent;
    SendInvitationActivity.SelectableContact item;

    InviteCheckedListener(SendInvitationActivity.ContactListAdapter parent,
                          SendInvitationActivity.SelectableContact item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.setSelected(isChecked);
        Long id = this.item.getId();
        if (isChecked) {
            // The indexOf check keeps each id in the list at most once, even when the same box is
            // checked twice.
            if (this.parent.outerActivity
                    .selectedCircleIds
                    .indexOf(id) == -1) {
                this.parent.outerActivity
                        .selectedCircleIds
                        .add(id);
            }
        } else {
            // id is a Long, so this calls remove(Object) and removes the value, not the entry at
            // an index. An absent id leaves the list unchanged.
            this.parent.outerActivity.selectedCircleIds.remove(id);
        }
    }
}
