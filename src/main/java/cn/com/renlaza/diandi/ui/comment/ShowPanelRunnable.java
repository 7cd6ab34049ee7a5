/*
 * Switches the window to resize mode and shows the emoji panel, sized to the stored
 * keyboardHeight.
 */
package cn.com.renlaza.diandi.ui.comment;

class ShowPanelRunnable implements Runnable {
    final ItemDetailFragment owner;

    ShowPanelRunnable(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public void run() {
        owner.setAdjustResize();
        owner.emojiAppendContainer.getLayoutParams().height = owner.keyboardHeight;
        owner.emojiAppendContainer.setVisibility(0);
    }
}
