/*
 * Links image loading to the scroll state of CircleManageFragment's list, using the loader
 * obtained for that fragment. Per-item scroll callbacks are ignored.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.AbsListView;

import imaging.ImageLoader;

class ListScrollListener implements AbsListView.OnScrollListener{
    final CircleManageFragment fragment;
    ListScrollListener(CircleManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image requests are paused while the list is flinging, and resumed during touch
        // scrolling and once the list is idle.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.with(fragment).pauseRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.with(fragment).resumeRequests();
                break;
            // Any other state value leaves requests as they are.
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
