package cn.com.renlaza.diandi.ui.circle;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * In circle search, hands each non-blank keyword to searchSubject, which debounces it before
 * SearchQueryListener searches. Blank text and user search start nothing.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchPageActivity activity;

    SearchTextWatcher(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString().trim();
        if (activity.isCircleSearch && !"".equals(keyword)) {
            activity.searchSubject.emit(keyword);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
