/*
 * Pauses request loading tied to the chat list fragment while the user drags the list. Loading
 * resumes when scrolling stops or the list flings.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final ChatListFragment owner;
    ListScrollListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // Fling is grouped with idle, so loading continues during fast scrolls and only direct
            // dragging pauses it.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                am.h_2.a(owner).resumeRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                am.h_2.a(owner).pauseRequests();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
