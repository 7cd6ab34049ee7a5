/*
 * Scrolls the fragment's selectedScroller so the right end of selectedContainer comes into view.
 */
package cn.com.renlaza.diandi.ui.settings;

class ScrollSelectedContactsRunnable implements Runnable {

    final ContactCheckListener listener;

    ScrollSelectedContactsRunnable(ContactCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Example: content 900 px wide in a 600 px scroller gives 300, the x offset that puts the
        // last chip at the right edge; content that fits gives 0 or less and no scroll.
        int distance = listener.adapter.fragment.selectedContainer.getMeasuredWidth()
                - listener.adapter.fragment.selectedScroller.getWidth();

        if (distance > 0) {
            listener.adapter.fragment.selectedScroller.smoothScrollTo(distance, 0);
        }
    }
}
