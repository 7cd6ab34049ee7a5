/*
 * Click handler for one contact row that opens ContactHomePageActivity for that contact, passing
 * its user id under the "UID" extra.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;

class ContactDetailClickListener implements View.OnClickListener {
    final AvaliablePhoneContactsActivity.ContactsAdapter adapter;
    final UserItem contact;

    ContactDetailClickListener(AvaliablePhoneContactsActivity.ContactsAdapter adapter, UserItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is used both to build the intent and to start it.
        Intent intent = new Intent(adapter.context, ContactHomePageActivity.class);
        intent.putExtra("UID", contact.getUserId());
        adapter.context.startActivity(intent);
    }
}
