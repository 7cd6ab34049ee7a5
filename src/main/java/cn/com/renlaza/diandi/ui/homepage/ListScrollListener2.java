/*
 * Scroll-state listener for the home list. It shows the hidden bottom bar when scrolling stops
 * near the top, and resumes or pauses requests depending on the scroll state.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.AbsListView;

class ListScrollListener2 implements AbsListView.OnScrollListener {

    final HomeSpaceFragment homeFragment;

    /* Constructor. */

    ListScrollListener2(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops with the first visible row below position 5, a hidden bar
                // is shown. A first visible row of 3 shows it; a row of 7 does not.
                if (homeFragment.activity.isHidden() && homeFragment.listView.getFirstVisiblePosition() < 5) {
                    homeFragment.activity.showBottomBar();
                }
                // falls through
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Idle also reaches this line, because its case has no break. Only a touch drag
                // pauses requests.
                am.h_2.a(homeFragment).resumeRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                am.h_2.a(homeFragment).pauseRequests();
                break;
        }
    }
}
