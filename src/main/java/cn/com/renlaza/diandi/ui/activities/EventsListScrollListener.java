/*
 * Pauses image loading while the user drags the list and resumes it when the list is idle or
 * flinging. It records a drag in the fragment's loadingMore flag so that reaching the bottom
 * during a drag calls loadMore once.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.widget.AbsListView;

import imaging.ImageLoader;

class EventsListScrollListener implements AbsListView.OnScrollListener {
    final EventsListFragment fragment;
    EventsListScrollListener(EventsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                fragment.loadingMore = false;
                ImageLoader.getInstance(fragment.getActivity()).resume();
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.loadingMore = true;
                ImageLoader.getInstance(fragment.getActivity()).pause();
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.loadingMore = false;
                ImageLoader.getInstance(fragment.getActivity()).resume();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: with 20 items, 8 visible and the first visible at 12, 12 + 8 reaches 20, so a
        // drag triggers loadMore. The flag is then cleared so further scroll events do not repeat
        // the call.
        if (totalItemCount > visibleItemCount
                && fragment.loadingMore
                && firstVisiableItem + visibleItemCount >= totalItemCount) {
            fragment.loadMore();
            fragment.loadingMore = false;
        }
    }
}
