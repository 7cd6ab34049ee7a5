/*
 * Smooth-scrolls AddCircleMemberFragment's selectedScroller so the right end of selectedContainer
 * is visible.
 */
package cn.com.renlaza.diandi.ui.settings;

class ScrollToEndRunnable implements Runnable {

    final AddCircleMemberFragment fragment;

    ScrollToEndRunnable(AddCircleMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int distance = fragment.selectedContainer.getMeasuredWidth() - fragment.selectedScroller.getWidth();

        // A distance of 0 or less means the content fits, so there is nothing to scroll.
        if (distance > 0) {
            fragment.selectedScroller.smoothScrollTo(distance, 0);
        }
    }
}
