/*
 * Reloads the circle screen's data on click, and refreshes statisticsView too when it exists.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SingleCircleActivity2 activity;

    RefreshClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.refreshData();
        if (this.activity.statisticsView != null) {
            this.activity.statisticsView.refresh();
        }
    }
}
