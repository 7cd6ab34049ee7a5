/*
 * Click handler bound to one contact that sends a friend request for it by delegating to the
 * adapter's sendFriendRequest.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;

import cn.com.renlaza.diandi.model.UserItem;

class ContactSelectClickListener implements View.OnClickListener {
    final AvaliablePhoneContactsActivity.ContactsAdapter adapter;
    final UserItem contact;

    ContactSelectClickListener(AvaliablePhoneContactsActivity.ContactsAdapter adapter, UserItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.sendFriendRequest(contact);
    }
}
