/*
 * Scrolls the selected-contacts strip to its right end. For example, an 800-wide container in a
 * 600-wide scroll view gives 200. When the content fits, the value is zero or less and nothing
 * scrolls.
 */
package cn.com.renlaza.diandi.ui.contacts;

class ScrollSelectedRunnable implements Runnable {
    final ContactCheckedListener parent;

    ScrollSelectedRunnable(ContactCheckedListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        int maxX = parent.adapter.fragment.selectedContainer.getMeasuredWidth() - parent.adapter.fragment.selectedScroll.getWidth();
        if (maxX > 0) {
            parent.adapter.fragment.selectedScroll.smoothScrollTo(maxX, 0);
        }
    }
}
