/*
 * Handles the keyboard's search action in the search field; other action ids are ignored. An empty
 * trimmed keyword gets the same focus-and-error treatment as the search button. Otherwise, a
 * circle search emits the keyword on the activity's searchSubject, while any other search calls
 * showSearchResult directly.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchPageActivity activity;

    SearchEditorActionListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = activity.searchEdit.getText().toString().trim();
            if ("".equals(keyword)) {
                activity.searchEdit.requestFocus();
                activity.searchEdit.setError(activity.getString(R.string.input_keyword_notice));
            } else {
                if (activity.isCircleSearch) {
                    activity.searchSubject.emit(keyword);
                } else {
                    activity.showSearchResult(keyword);
                }
            }
        }
        // Returning false, even after handling the search, leaves the editor action unconsumed.
        return false;
    }
}
