/*
 * Pauses and resumes image loading for a UserSpaceFragment's list according to its scroll state.
 * Requests are paused only while the user's finger drags the list. They resume both during a fling
 * and when the list comes to rest, and other states change nothing.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.AbsListView;

import imaging.ImageLoader;

//根据滚动状态暂停或恢复图片加载
class ImageScrollStateListener implements AbsListView.OnScrollListener {
    final UserSpaceFragment owner;

    ImageScrollStateListener(UserSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                ImageLoader.with(owner).resumeRequests();
                break;
            case SCROLL_STATE_IDLE:
                ImageLoader.with(owner).resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.with(owner).pauseRequests();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

}
