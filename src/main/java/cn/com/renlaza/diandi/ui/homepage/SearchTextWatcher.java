/*
 * Filters the contact list as the search text changes. Empty text restores pendingCircles, hides
 * the clear button (8 is View.GONE) and clears headerHidden. Any other text shows the button (0 is
 * View.VISIBLE), starts a new ContactSearchTask over pendingCircles and sets headerHidden.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable p1) {

    }

    @Override
    public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

    }

    @Override
    public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        if (p1.length() <= 0) {
            if (this.fragment.clearSearchButton.getVisibility() != 8) {
                this.fragment.clearSearchButton.setVisibility(8);
            }
            this.fragment.headerHidden = false;
            this.fragment.contacts.clear();
            this.fragment.contacts.addAll(this.fragment.pendingCircles);
            this.fragment.prepareContactList(this.fragment.contacts);
            // When circles exist, a ContactItem with id 0 is put at index 0, after
            // prepareContactList has run over the restored list.
            if (!this.fragment.noCircles) {
                this.fragment.contacts.add(0, new ContactItem(0L));
            }
            this.fragment.adapter.notifyDataSetChanged();
            return;
        }
        if (this.fragment.clearSearchButton.getVisibility() != 0) {
            this.fragment.clearSearchButton.setVisibility(0);
        }
        // Any earlier search task is cancelled before a new one starts for the current text.
        if (this.fragment.searchTask != null) {
            this.fragment.searchTask.cancel(true);
        }
        this.fragment.searchTask = new ContactSearchTask<>(this.fragment, this.fragment.pendingCircles);
        this.fragment.searchTask.execute(new String[]{p1.toString()});
        this.fragment.headerHidden = true;
    }

    final PublishStatusContactsFragment fragment;

    SearchTextWatcher(PublishStatusContactsFragment p1) {
        this.fragment = p1;
    }
}
