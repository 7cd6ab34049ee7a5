/*
 * Filters the contact list as the user types. An empty query restores the full list from
 * pendingContacts; any other query starts a ContactSearchTask over pendingContacts.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher implements TextWatcher {
    final AvaliablePhoneContactsActivity activity;

    SearchTextWatcher(AvaliablePhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() <= 0) {
            activity.clearSearchButton.setVisibility(View.GONE);
            // The list is refilled from pendingContacts, which holds the full loaded list, and
            // section headers are recomputed before redrawing.
            activity.contacts.clear();
            activity.contacts.addAll(activity.pendingContacts);
            activity.markSectionHeaders(activity.contacts);
            activity.adapter.notifyDataSetChanged();
        } else {
            if (activity.clearSearchButton.getVisibility() != View.VISIBLE)
                activity.clearSearchButton.setVisibility(View.VISIBLE);
            // Any earlier search is cancelled before the next one starts, and activity.loader
            // always ends up holding the newest task.
            if (activity.loader != null) {
                activity.loader.cancel(true);
            }
            activity.loader = new ContactSearchTask<>(activity, activity.pendingContacts);
            activity.loader.execute(text.toString());
        }
    }
}
