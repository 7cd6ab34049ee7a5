/*
 * Responds to a tap on a contact row in one of two modes, chosen by the activity's isMemberChoose
 * flag.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.ui.contacts.ContactsSimpleManagActivity.ContactsAdapter;

class ContactHomeClickListener implements View.OnClickListener{
    final UserItem contact;
    final ContactsAdapter adapter;

    ContactHomeClickListener(ContactsAdapter adapter, UserItem contact) {
        this.adapter =  adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.isMemberChoose) {
            // In member-choose mode the contact's uid and uname go back to the caller as an OK
            // result, and the list activity finishes.
            Intent result = new Intent();
            result.putExtra("uid", contact.getUserId());
            result.putExtra("uname", contact.getName());
            adapter.activity.setResult(Activity.RESULT_OK, result);
            adapter.activity.finish();
        } else {
            // Otherwise the contact's home page opens, with the user id passed as the "UID" extra.
            Intent i =  new Intent(adapter.activity, ContactHomePageActivity.class);
            i.putExtra("UID",  contact.getUserId());
            adapter.activity.startActivity(i);
        }
    }
}
