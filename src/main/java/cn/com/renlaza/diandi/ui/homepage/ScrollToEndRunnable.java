/*
 * Scrolls the selected-contacts strip to its right end so the most recently added contact is
 * visible.
 */
package cn.com.renlaza.diandi.ui.homepage;

class ScrollToEndRunnable implements Runnable {
    ScrollToEndRunnable(PublishStatusContactsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // end is the content width minus the visible width. For example, 800 - 600 = 200 scrolls
        // to x 200, and content that fits gives 0 or less, so no scroll happens.
        int end = outer.selectedContainer.getMeasuredWidth() - outer.selectedScroller.getWidth();
        if (end > 0) {
            outer.selectedScroller.smoothScrollTo(end, 0);
        }
    }

    final PublishStatusContactsFragment outer;
}
