/*
 * Scrolls the list so the target view meets the top of the comment field, and does nothing while
 * the comment box is hidden.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ScrollToViewRunnable implements Runnable {
    final int offset;
    final HomeSpaceFragment owner;
    final View target;

    ScrollToViewRunnable(HomeSpaceFragment owner, int y, View v) {
        this.owner = owner;
        offset = y;
        target = v;
    }

    @Override
    public void run() {
        if (owner.commentBox.getVisibility() != View.VISIBLE)
            return;
        int points[] = new int[2];
        owner.commentEdit.getLocationOnScreen(points);
        int deltaY = points[1];
        // For example, an offset of 800 with a target height of 100 and the field at y 600 scrolls
        // by 300.
        owner.listView.scrollBy(0, offset - deltaY + target.getHeight());
    }
}
