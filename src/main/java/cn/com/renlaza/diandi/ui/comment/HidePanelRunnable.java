/*
 * Switches the window to pan mode and hides the emoji panel (8 is gone), leaving the indicator
 * icon untouched.
 */
package cn.com.renlaza.diandi.ui.comment;

class HidePanelRunnable implements Runnable {
    final ItemDetailFragment owner;

    HidePanelRunnable(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public void run() {
        owner.setAdjustPan();
        owner.emojiAppendContainer.setVisibility(8);
    }
}
