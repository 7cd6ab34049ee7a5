/*
 * Scroll listener that calls pauseRequests on am.h_2.a(activity) while the user's finger drags the
 * list, and resumeRequests when the list flings or comes to rest.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.widget.AbsListView;

class ImageScrollListener implements AbsListView.OnScrollListener {
    final AvaliablePhoneContactsActivity activity;

    ImageScrollListener(AvaliablePhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                // A fling resumes requests too, so only a touch-driven scroll leaves them paused.
                am.h_2.a(activity).resumeRequests();
                break;
            case SCROLL_STATE_IDLE:
                am.h_2.a(activity).resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                am.h_2.a(activity).pauseRequests();
                break;
        }
    }
}
