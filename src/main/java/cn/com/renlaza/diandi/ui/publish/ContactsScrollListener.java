/*
 * Pauses image requests tied to the fragment while the contact list moves and resumes them once it
 * is idle, so avatars load only when scrolling stops. ContactsChooseFragment attaches this in
 * onCreateView.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.widget.AbsListView;

import imaging.ImageLoader;

class ContactsScrollListener implements AbsListView.OnScrollListener {
    final ContactsChooseFragment  fragment;
    ContactsScrollListener(ContactsChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.with(fragment).resumeRequests();
                break;
            // Every non-idle state, whether touch scrolling or flinging, pauses requests.
            default:
                ImageLoader.with(fragment).pauseRequests();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
