/*
 * Ties request pausing for PublishStatusContactsFragment to the list's scroll state, so requests
 * stay paused from the start of a fling until the next state change.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import am.h_2;

/**
 * Scroll listener for CircleAdapter's list. Only a fling selects pauseRequests(); idle, touch scroll and any
 * other state select resumeRequests().
 */
class HomeScrollStateListener implements OnScrollListener {

    final PublishStatusContactsFragment outer;

    HomeScrollStateListener(final PublishStatusContactsFragment adapter) {
        this.outer = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                h_2.a(outer).pauseRequests();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_IDLE:
            // The default branch sends any unknown state to resumeRequests, so an unexpected value
            // cannot leave requests paused.
            default:
                h_2.a(outer).resumeRequests();
                break;
        }
    }

    /**
     * Position changes need no handling; only state transitions matter here.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }
}
