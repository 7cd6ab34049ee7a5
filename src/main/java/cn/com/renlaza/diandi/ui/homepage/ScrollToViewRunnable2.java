/*
 * Scrolls the fragment's list relative to the comment input's position on screen, only while the
 * comment box is visible (0 is View.VISIBLE). The distance is limit minus the input's top y plus
 * the view's height; for example, 800 - 600 + 100 scrolls by 300 pixels.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ScrollToViewRunnable2 implements Runnable {
    private final HomeSpaceFragment fragment;
    private final int limit;
    private final View view;

    ScrollToViewRunnable2(HomeSpaceFragment fragment, int limit, View view) {
        this.fragment = fragment;
        this.limit = limit;
        this.view = view;
    }

    public void run() {
        if (this.fragment.commentBox.getVisibility() == 0) {
            int[] location = new int[2];
            // getLocationOnScreen fills x at index 0 and y at index 1; only y is used.
            this.fragment.commentEdit.getLocationOnScreen(location);
            this.fragment.listView.scrollBy(0, this.limit - location[1] + this.view.getHeight());
        }

    }
}
