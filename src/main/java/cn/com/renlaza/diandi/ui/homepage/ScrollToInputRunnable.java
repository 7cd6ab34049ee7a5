/*
 * Moves the feed list so the visible comment input sits relative to a given view. It is skipped
 * when the comment container is not visible.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ScrollToInputRunnable implements Runnable {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final int offset;
    final View view;

    ScrollToInputRunnable(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, int size, View view) {
        this.owner = homeFeedAdapter;
        this.offset = size;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.owner.homeView.commentBoxContainer.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            this.owner.homeView.commentBox.getLocationOnScreen(location);
            // A negative result scrolls up: offset 600, box Y 800 and view height 50 give
            // scrollBy(0, -150).
            this.owner.homeView.listView.scrollBy(0, offset - location[1] + this.view.getHeight());
        }
    }
}
