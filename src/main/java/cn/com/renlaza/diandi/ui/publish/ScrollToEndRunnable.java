/*
 * Scrolls the selected-items strip to its right end: the distance is content width minus visible
 * width, and nothing happens when the content fits.
 */
package cn.com.renlaza.diandi.ui.publish;

class ScrollToEndRunnable implements Runnable{
    final ContactsChooseFragment owner;
    ScrollToEndRunnable(ContactsChooseFragment f){
        owner = f;
    }

    @Override
    public void run() {
        int distance = owner.selectedContainer.getMeasuredWidth() - owner.selectedScroller.getWidth();
        if (distance > 0) {
            owner.selectedScroller.smoothScrollTo(distance, 0);
        }
    }
}
