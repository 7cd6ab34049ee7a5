/*
 * Receives a circle's member list, rebuilds the activity's contact list from it and refreshes the
 * list view. Both contacts (what is displayed) and pendingContacts (what the search watcher
 * filters and restores from) are cleared and refilled with the same items, so each load starts
 * them equal.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import callback.ResultCallback;

import java.util.List;

class CircleUserListCallback implements ResultCallback<List> {
    final ContactsSimpleManagActivity activity;

    CircleUserListCallback(ContactsSimpleManagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable t) {
        // On failure the loading view is hidden and a toast is shown, and the list as it stood is
        // kept.
        activity.loadingView.setVisibility(View.GONE);
        ContactsSimpleManagActivity.logger.info("load circle users failed: " + t);
        Toast.makeText(activity, R.string.circle_member_get_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(List result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.contacts.clear();
        activity.pendingContacts.clear();
        // Unchecked cast: every element of the result is taken to be a CircleUser.
        for (CircleUser user : (List<CircleUser>) result) {
            // skip the current user
            if (user.getUid() - DiandiApplication.getInstance().getUserId() == 0)
                continue;
            int size =  activity.contacts.size();
            // Only the last added item is compared. With uids 7, 7, 9 the second 7 is dropped, but
            // with 7, 9, 7 both are kept.
            if (size > 0) {
                if (activity.contacts.get(size - 1).getUserId() - user.getUid() == 0L) {
                    ContactsSimpleManagActivity.logger.info("duplicated contact");
                    continue;
                }
            }
            UserItem contact = new UserItem(user.getUid());
            contact.setAvatar(user.getCustomUserAvatar());
            contact.setName(user.getCustomUserNick());
            contact.setContactId(user.getCid());
            activity.contacts.add(contact);
            activity.pendingContacts.add(contact);
        }
        // Sorting happens after the loop, so the duplicate check sees the server's order, not the
        // sorted one.
        activity.sortAndMarkGroups(activity.contacts);
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
