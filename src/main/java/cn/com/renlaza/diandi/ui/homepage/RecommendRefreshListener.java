/*
 * Connects pull-to-refresh on the recommended-circle list to the activity: each pull calls
 * loadRecommendCircles, ignoring the view passed in.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.ListView;

import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshView;

class RecommendRefreshListener implements PullToRefreshView.OnRefreshListener<ListView> {
    final RecomendCircleListAcitivty activity;

    RecommendRefreshListener(RecomendCircleListAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView<ListView> view) {
        activity.loadRecommendCircles();
    }
}
