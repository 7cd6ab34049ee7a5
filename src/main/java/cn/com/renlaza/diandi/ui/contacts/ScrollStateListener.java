/*
 * Pauses the shared ImageLoader while the user drags the contact list with a finger, and resumes
 * it when the list is idle or flinging.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.AbsListView;

import imaging.ImageLoader;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final ContactsSimpleManagActivity activity;

    ScrollStateListener(ContactsSimpleManagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        // Example: touch-scrolling pauses loading, and releasing into a fling or coming to rest
        // resumes it.
        switch (i) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_FLING:
                ImageLoader.getInstance(activity).resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance(activity).pause();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
