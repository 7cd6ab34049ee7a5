/*
 * Handles a click on the search button. A blank keyword focuses the field and shows the
 * input_keyword_notice error; any other keyword goes to showSearchResult.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

import cn.com.renlaza.diandi.R;

class SearchClickListener implements View.OnClickListener {

    final SearchPageActivity activity;

    SearchClickListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.searchEdit.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty.
        if ("".equals(keyword)) {
            activity.searchEdit.requestFocus();
            activity.searchEdit.setError(activity.getString(R.string.input_keyword_notice));
        } else {
            activity.showSearchResult(keyword);
        }
    }
}
