/*
 * Scroll listener for AddCircleMemberFragment's list. On every scroll-state change it calls
 * resumeRequests or pauseRequests on the object that am.h_2.a returns for that fragment.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.AbsListView;

/**
 * Touch scrolling and flinging both take the pauseRequests() branch. Only SCROLL_STATE_IDLE calls resumeRequests().
 */
class ScrollStateListener implements AbsListView.OnScrollListener {
    /**
     * Passed to am.h_2.a on every state change; the returned object is fetched anew each time
     * rather than kept.
     */
    final AddCircleMemberFragment adapterHolder;

    ScrollStateListener(AddCircleMemberFragment adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:     //用户完全停止滚动时，只有
                // SCROLL_STATE_IDLE状态下才处理
                am.h_2.a(adapterHolder).resumeRequests();
                break;
            default:
                am.h_2.a(adapterHolder).pauseRequests();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
