/*
 * Handles a click on the search page by running the activity's own back handling, so it acts like
 * the system back key.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SearchPageActivity activity;

    BackClickListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
