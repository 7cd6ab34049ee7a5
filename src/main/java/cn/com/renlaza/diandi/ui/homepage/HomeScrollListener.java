/*
 * Scroll listener for the chat history list. onScrollStateChanged stores the scroll state in the
 * fragment's hasDraft and pendingScroll flags and pauses or resumes requests through h_2. onScroll
 * reads those flags to load older history once the top is reached. It also keeps scrolledToBottom
 * current.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import am.h_2;

class HomeScrollListener implements OnScrollListener {

    final CircleChatFragment outer;

    HomeScrollListener(final CircleChatFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                outer.hasDraft = false;
                outer.pendingScroll = false;
                h_2.a(outer).resumeRequests();
                break;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                // hasDraft marks a finger-driven scroll, and touch scrolling is the only state
                // that pauses requests.
                outer.hasDraft = true;
                outer.pendingScroll = false;
                h_2.a(outer).pauseRequests();
                break;
            }
            case OnScrollListener.SCROLL_STATE_FLING: {
                outer.pendingScroll = true;
                outer.hasDraft = false;
                h_2.a(outer).resumeRequests();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When every item fits on screen, the list counts as being at the bottom; e.g. 5 visible
        // of 5 total.
        if (visibleItemCount >= totalItemCount) {
            outer.scrolledToBottom = true;
        } else {
            outer.scrolledToBottom = false;
            if (firstVisibleItem == 0) {
                // Only a scroll started by touch or fling loads more history, and loadingHistory
                // blocks a second load while one is running.
                if ((outer.hasDraft || outer.pendingScroll) && !outer.loadingHistory) {
                    outer.loadMoreHistory();
                }
            } else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                outer.scrolledToBottom = true;
                outer.hideNewMsgNotice();
            }
        }
    }
}
