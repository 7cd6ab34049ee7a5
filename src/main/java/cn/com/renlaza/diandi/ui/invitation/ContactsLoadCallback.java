/*
 * Observer for the server's list of registered phone contacts. onNext rebuilds the activity's
 * visible contacts and its pendingContacts copy as UserItem rows, naming each from the activity's
 * phoneNameMap, then marks section headers and refreshes the adapter. Both onNext branches empty
 * phoneNameMap when they finish, while onError only hides the loading view and shows a network
 * error toast.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;
import android.widget.Toast;

import app.circle.DiandiApplication;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import java.util.List;

class ContactsLoadCallback implements rx.Observer<List<UserContact>> {
    final AvaliablePhoneContactsActivity activity;

    ContactsLoadCallback(AvaliablePhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        activity.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    @Override
    public void onNext(List<UserContact> userContactList) {
        activity.loadingView.setVisibility(View.GONE);
        if (userContactList != null && userContactList.size() > 0) {
            activity.searchEdit.setEnabled(true);
            // Both lists are cleared before refilling, so a repeated load does not append to the
            // previous result.
            activity.contacts.clear();
            activity.pendingContacts.clear();
            for (UserContact item : userContactList) {
                // Skips the signed-in user's own entry.
                if ((item.getUid() - DiandiApplication.getInstance().getUserId()) == 0)
                    continue;
                int size = activity.contacts.size();
                // Only the last kept row is compared, so a repeated uid is dropped only when it
                // arrives directly after its first copy.
                if (size > 0 && ((activity.contacts.get(size - 1).getUserId() - item.getUid()) == 0))
                    continue;
                UserItem contact = new UserItem(item.getUid());
                contact.setAvatar(item.getAvatar());
                contact.setName(activity.phoneNameMap.get(item.getPhone()));
                activity.phoneNameMap.remove(item.getPhone());
                contact.setRemark(item.getName());
                contact.setContactId(item.getCid());
                // A non-null contact id of -1 marks the row as starred; the null check comes first
                // because unboxing a null Long for the comparison would throw.
                contact.setStarred(item.getCid() != null && item.getCid() == -1L);
                activity.contacts.add(contact);
                activity.pendingContacts.add(contact);
            }
            activity.phoneNameMap.clear();
            activity.markSectionHeaders(activity.contacts);
            if (activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, R.string.no_phone_contact_find, Toast.LENGTH_SHORT).show();
            activity.phoneNameMap.clear();
        }
    }
}
