/*
 * Filters the contact chooser as the search text changes. Non-empty text cancels any running
 * ContactSearchTask and starts a new one over tempList, the unfiltered snapshot. Empty text hides
 * the clear button and rebuilds allContacts from that snapshot. It then marks group headers,
 * re-adds the id 0 placeholder when circles exist, and refreshes the adapter.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher implements TextWatcher{
    final ContactsChooseFragment owner;
    SearchTextWatcher(ContactsChooseFragment f){
        owner = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        if (len > 0) {
            if (View.VISIBLE != owner.clearSearchButton.getVisibility()) {
                owner.clearSearchButton.setVisibility(View.VISIBLE);
            }
            if (null != owner.loader) {
                // Only the latest query's task is kept; cancel(true) lets the previous task be
                // interrupted so its results are superseded.
                owner.loader.cancel(true);
            }
            owner.loader = new ContactSearchTask(owner, owner.tempList);
            owner.loader.execute(s.toString());
        } else {
            if (View.GONE != owner.clearSearchButton.getVisibility()) {
                owner.clearSearchButton.setVisibility(View.GONE);
            }
            owner.loaded = false;
            // Rebuilding from tempList drops any search results and the old placeholder before the
            // headers are marked again.
            owner.allContacts.clear();
            owner.allContacts.addAll(owner.tempList);
            owner.markGroupHeaders(owner.allContacts);
            if (! owner.hasNoCircles) {
                owner.allContacts.add(0, new ContactItem(0L));
            }
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
