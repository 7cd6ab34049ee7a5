/*
 * Receives the user's contact list and rebuilds from it both the displayed contacts and the
 * pendingContacts backup, then sorts and refreshes the list. Inactive contacts are left out.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.widget.Toast;

import app.model.ActiveState;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import callback.ResultCallback;

import java.util.ArrayList;

class UserContactListCallback implements ResultCallback<ArrayList<UserContact>> {
    final ContactsSimpleManagActivity activity;

    UserContactListCallback(ContactsSimpleManagActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable t) {
        // On error the code only shows a toast and prints the stack trace. The loading view and
        // the current list are not changed.
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }

    @Override
    public void onResult(ArrayList<UserContact> result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.contacts.clear();
        activity.pendingContacts.clear();
        ContactsSimpleManagActivity.logger.info("size is " + result.size());
        for (UserContact c : result) {
            ContactsSimpleManagActivity.logger.info("type is " + c.getDisplayName());
            // Contacts flagged ActiveState.INACTIVE are skipped before the duplicate check.
            if (c.getFlag() == ActiveState.INACTIVE)
                continue;
            int size =  activity.contacts.size();
            if (size > 0) {
                // Duplicates are caught only when they are next to each other. With uids 7, 7, 9
                // the second 7 is dropped, but with 7, 9, 7 both 7s are kept.
                if ( activity.contacts.get(size - 1).getUserId() - c.getUid() == 0L) {
                    ContactsSimpleManagActivity.logger.info("duplicated contact");
                    continue;
                }
            }
            UserItem contact = new UserItem(c.getUid());
            contact.setAvatar(c.getAvatar());
            contact.setName(c.getDisplayName());
            contact.setContactId(c.getCid());
            activity.contacts.add(contact);
            activity.pendingContacts.add(contact);
        }
        activity.sortAndMarkGroups(activity.contacts);
        // The adapter may still be null when a result arrives. In that case only the lists are
        // filled, and the refresh is skipped.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
