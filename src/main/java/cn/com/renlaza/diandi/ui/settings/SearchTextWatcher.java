/*
 * Filters AddCircleMemberFragment's contact list as the search text changes, using pendingMembers
 * as the full list. It also shows or hides the clear button.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher implements TextWatcher {

    final AddCircleMemberFragment fragment;

    SearchTextWatcher(AddCircleMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Empty text rebuilds allMembers from pendingMembers, marks the section headers again,
        // redraws the list and hides the clear button.
        if (s.length() <= 0) {
            fragment.clearSearchButton.setVisibility(View.GONE);
            /*
            not searching, show the full list again
             */
            fragment.allMembers.clear();
            fragment.allMembers.addAll(fragment.pendingMembers);
            fragment.markSectionHeaders(fragment.allMembers);
            fragment.adapter.notifyDataSetChanged();
        } else {
            if (fragment.clearSearchButton.getVisibility() != View.VISIBLE) {
                fragment.clearSearchButton.setVisibility(View.VISIBLE);
            }

            /*
            search for user
             */
            if (fragment.dataLoader != null) {
                fragment.dataLoader.cancel(true);
            }

            // Each change cancels the previous search and starts a ContactSearchTask on the
            // untrimmed text, so a single space is searched too.
            fragment.dataLoader = new ContactSearchTask<>(fragment, fragment.pendingMembers);
            fragment.dataLoader.execute(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
