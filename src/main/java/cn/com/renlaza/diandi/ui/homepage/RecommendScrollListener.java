/*
 * Pauses requests on the object returned by am.h_2.a while the user drags the recommendation list,
 * and resumes them when the list is idle or flinging.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.AbsListView;

class RecommendScrollListener implements AbsListView.OnScrollListener {
    final RecomendCircleListAcitivty activity;

    RecommendScrollListener(RecomendCircleListAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                am.h_2.a(activity).resumeRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                am.h_2.a(activity).pauseRequests();
                break;
        }
    }

    /**
     * Scroll positions are not used; only state changes act.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
