/*
 * Click handler that deselects a contact by ID. The Long becomes the string key, so 42L gives
 * "42", which goes to removeSelectedContact; then the mark is cleared and the list redrawn.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

import cn.com.renlaza.diandi.model.UserItem;

class ContactRemoveListener implements View.OnClickListener {

    final AddCircleMemberFragment fragment;
    final Long contactId;
    final UserItem contact;

    ContactRemoveListener(AddCircleMemberFragment fragment,
                          Long contactId, UserItem contact) {
        this.fragment = fragment;
        this.contactId = contactId;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        fragment.removeSelectedContact("" + contactId);
        contact.setMarked(false);
        fragment.adapter.notifyDataSetChanged();
    }
}
