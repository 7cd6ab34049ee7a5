/*
 * Switches the window back to pan mode and hides the emoji panel. The indicator icon is reset to
 * the spread image only when the panel is not already gone (8).
 */
package cn.com.renlaza.diandi.ui.comment;

import cn.com.renlaza.diandi.R;

class HideEmojiPanelRunnable implements Runnable {
    final ItemDetailFragment owner;

    HideEmojiPanelRunnable(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public void run() {
        owner.setAdjustPan();
        if (owner.emojiAppendContainer.getVisibility() != 8) {
            am.h_2.a(owner.activity).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(owner.emojiIndicator);
            owner.emojiAppendContainer.setVisibility(8);
        }
    }
}
