/*
 * Pauses image requests while the user drags the list (state 1, touch scroll). Resumes them when
 * the list goes idle (0) or starts a fling (2). Any other state value changes nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.AbsListView;

import imaging.ImageLoader;

class ScrollStateListener implements AbsListView.OnScrollListener
{
    final CircleSpaceFragment fragment;

    ScrollStateListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState)
        {
            case 1:
                ImageLoader.with(this.fragment).pauseRequests();
                break;
            case 0:
            case 2:
                ImageLoader.with(this.fragment).resumeRequests();
        }
    }
}
