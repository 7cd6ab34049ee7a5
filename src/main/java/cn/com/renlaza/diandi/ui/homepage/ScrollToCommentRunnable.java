/*
 * Scrolls the feed list so the comment box lines up with a given view, and does nothing while the
 * comment container is hidden.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ScrollToCommentRunnable implements Runnable {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final int offset;
    final View view;

    ScrollToCommentRunnable(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, int size, View view) {
        this.owner = homeFeedAdapter;
        this.offset = size;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.owner.homeView.commentBoxContainer.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            this.owner.homeView.commentBox.getLocationOnScreen(location);

            // The shift is offset minus the box's screen Y plus the view's height; offset 900, Y
            // 700 and height 120 give scrollBy(0, 320).
            owner.homeView.listView.scrollBy(0, offset - location[1] + this.view.getHeight());
        }
    }
}
