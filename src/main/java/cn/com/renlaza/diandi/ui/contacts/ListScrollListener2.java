package cn.com.renlaza.diandi.ui.contacts;

import android.widget.AbsListView;

import am.h_2;

class ListScrollListener2 implements AbsListView.OnScrollListener {
    final ContactChooseFragment fragment;

    ListScrollListener2(ContactChooseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * pauseRequests() is called on the object h_2.a returns for this fragment whenever the list moves;
     * resumeRequests() is called only once it is idle.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                h_2.a(fragment).resumeRequests();
                break;
            default:
                h_2.a(fragment).pauseRequests();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
