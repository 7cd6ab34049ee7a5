/*
 * Filters the contact list as the search text changes. pendingContacts keeps the full list, and
 * contacts holds what the adapter shows. Empty text copies pendingContacts back directly, and any
 * other text runs a ContactSearchTask over pendingContacts.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher implements TextWatcher {
    final ContactsSimpleManagActivity activity;

    SearchTextWatcher(ContactsSimpleManagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.contacts.clear();
            activity.contacts.addAll(activity.pendingContacts);
            // The restored items are sorted again before the adapter is notified.
            activity.sortAndMarkGroups(activity.contacts);
            activity.adapter.notifyDataSetChanged();
        } else {
            if (activity.clearButton.getVisibility() != View.VISIBLE) {
                activity.clearButton.setVisibility(View.VISIBLE);
            }
            // The previous search is cancelled before a new one starts, so an earlier, slower
            // search cannot finish after the newer one.
            if (activity.contactLoader != null) {
                activity.contactLoader.cancel(true);
            }
            activity.contactLoader = new ContactSearchTask<>(activity, activity.pendingContacts);
            activity.contactLoader.execute(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
