/*
 * Runs the contact search from the search field's text. An empty field hides the clear button,
 * refills contacts from allContacts, sorts it with headers marked and refreshes the adapter. Any
 * other text shows the button and passes the query to a new ContactSearchTask over allContacts,
 * which replaces the task in searchTask.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher3 implements TextWatcher {
    final ContactChooseFragment fragment;

    SearchTextWatcher3(ContactChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            fragment.clearButton.setVisibility(View.GONE);
            fragment.contacts.clear();
            fragment.contacts.addAll(fragment.allContacts);
            fragment.sortAndMarkHeaders(fragment.contacts);
            fragment.adapter.notifyDataSetChanged();
        } else {
            if (fragment.clearButton.getVisibility() != View.VISIBLE) {
                fragment.clearButton.setVisibility(View.VISIBLE);
            }
            // The previous query's task is cancelled before a new one takes its place, so quick
            // typing leaves only the newest task in searchTask; before the first search the field
            // is null and this step is skipped.
            if (null != fragment.searchTask) {
                fragment.searchTask.cancel(true);
            }
            fragment.searchTask = new ContactSearchTask<>(fragment, fragment.allContacts);
            fragment.searchTask.execute(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
