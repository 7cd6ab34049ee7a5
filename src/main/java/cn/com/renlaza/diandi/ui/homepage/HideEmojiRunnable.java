package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * Unlike HideViewsRunnable, this hides the emoji panel unconditionally and leaves its indicator
 * icon unchanged.
 */
class HideEmojiRunnable implements Runnable {

    final ChatFragment outer;

    HideEmojiRunnable(final ChatFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.bottomOptionsContainer.getVisibility() != View.GONE) {
            outer.resetOperationIndicator();
            outer.bottomOptionsContainer.setVisibility(View.GONE);
        }
        outer.emojiPanel.setVisibility(View.GONE);
        outer.setInputPan();
    }
}
