/*
 * Runs a circle search for each keyword value it receives. It cancels the activity's current
 * searchTask, shows the searching state, and then starts a new CircleSearchTask that it stores
 * back on the activity.
 */
package cn.com.renlaza.diandi.ui.circle;

import callback.ValueCallback;

class SearchQueryListener implements ValueCallback {

    final SearchPageActivity activity;

    SearchQueryListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // The value is cast to String, so any other type throws here.
        String keyword = (String) o;
        search(keyword);
    }

    public void search(String keyword) {
        SearchPageActivity.LOGGER.debug(keyword);
        if (activity.searchTask != null) {
            // Cancelling before the replacement is assigned leaves at most one task referenced by
            // the activity: the latest keyword's.
            activity.searchTask.cancel(true);
        }
        activity.showSearching();
        activity.searchTask = activity.new CircleSearchTask();
        activity.searchTask.execute(keyword);
    }
}
