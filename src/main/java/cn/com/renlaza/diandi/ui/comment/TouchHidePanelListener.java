/*
 * Touch listener that toggles the emoji panel on each finger-down event. It returns false, so the
 * touched view still receives and handles the event as usual.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.MotionEvent;
import android.view.View;

class TouchHidePanelListener implements View.OnTouchListener {
    final ItemDetailFragment owner;

    TouchHidePanelListener(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            owner.toggleEmojiPanel();
        }
        return false;
    }
}
