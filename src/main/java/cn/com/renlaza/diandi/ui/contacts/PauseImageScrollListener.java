/*
 * Pauses image loading for a CircleListFragment while its list is flinging. Loading resumes on
 * every other scroll state, idle or touch-drag, so a drag that follows a fling restarts it.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.AbsListView;

import imaging.ImageLoader;

class PauseImageScrollListener implements AbsListView.OnScrollListener {
    final ContactHomePageActivity.CircleListFragment fragment;

    PauseImageScrollListener(ContactHomePageActivity.CircleListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll positions are ignored; only changes of scroll state matter.
     */
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.with(fragment).pauseRequests();
                break;
            default:
                ImageLoader.with(fragment).resumeRequests();
        }
    }
}
