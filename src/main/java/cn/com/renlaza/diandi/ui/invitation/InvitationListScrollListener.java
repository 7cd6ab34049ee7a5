/*
 * Pauses image requests while the invitation list is being dragged or flung, and resumes them once
 * it settles, so image loading does not compete with scrolling.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.widget.AbsListView;

import imaging.ImageLoader;

class InvitationListScrollListener implements AbsListView.OnScrollListener {

    final SendInvitationActivity activity;
    InvitationListScrollListener(SendInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                ImageLoader.with(activity).resumeRequests();
                break;
            // Covers both touch scrolling and fling states.
            default:
                ImageLoader.with(activity).pauseRequests();
                break;
        }
    }

    /**
     * Scroll positions for each frame are not needed here.
     */
    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

    }
}
