/*
 * Runs the circle search as the query changes. An empty query restores the full list from
 * allCircles. Any other query starts a ContactSearchTask over allCircles, whose matches arrive in
 * CircleManageFragment.onSearchResult, and the clear button shows only while there is text.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher2 implements TextWatcher{
    final CircleManageFragment fragment;
    SearchTextWatcher2(CircleManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            fragment.clearButton.setVisibility(View.GONE);
            // Restores the list in place, re-sorting and re-marking headers, without waiting on
            // any search that is still running.
            fragment.circles.clear();
            fragment.circles.addAll(fragment.allCircles);
            fragment.sortAndMarkHeaders(fragment.circles);
            fragment.adapter.notifyDataSetChanged();
        } else {
            if (fragment.clearButton.getVisibility() != View.VISIBLE)
                fragment.clearButton.setVisibility(View.VISIBLE);
            // Any earlier task is cancelled before it is replaced, so searchTask always refers to
            // the search for the newest text.
            if (fragment.searchTask != null) {
                fragment.searchTask.cancel(true);
            }
            fragment.searchTask = new ContactSearchTask<>(fragment, fragment.allCircles);
            fragment.searchTask.execute(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
