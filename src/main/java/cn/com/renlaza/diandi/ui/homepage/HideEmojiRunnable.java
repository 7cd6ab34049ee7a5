/*
 * Collapses the bottom options panel, resetting its indicator first, and the emoji panel, then
 * restores the input area through setInputPan.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HideEmojiRunnable implements Runnable {

    final CircleChatFragment outer;

    HideEmojiRunnable(final CircleChatFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.bottomOptionsContainer.getVisibility() != View.GONE) {
            outer.resetOperationIndicator();
            outer.bottomOptionsContainer.setVisibility(View.GONE);
        }
        // The emoji panel is hidden whether or not it was open, and its indicator image is left
        // unchanged.
        outer.emojiAppendContainer.setVisibility(View.GONE);
        outer.setInputPan();
    }
}
